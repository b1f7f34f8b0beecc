package com.dream.api.utils;

import android.os.Build;

import java.util.Arrays;

public class PropUtil {
    public static String getDeviceMode() {
        return Build.MODEL;
    }

    public static boolean isSupport(String... modes) {
        return Arrays.asList(modes).contains(getDeviceMode());
    }
}
