package com.jaltatix.util;

import android.os.SystemClock;

public class VideoTimestamp {
    private static long startTime = SystemClock.elapsedRealtime();

    public static void resetTime() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static int getTimestamp() {
        return (int) ((SystemClock.elapsedRealtime() - startTime) * 90);
    }
}
