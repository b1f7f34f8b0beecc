/*
 * Detects a run of repeated events, such as quick button presses, and runs an action when enough
 * of them arrive within a time window. It keeps the times of the last count events in a shared
 * array, shifts in each new one, and compares the newest against the oldest.
 */
package com.jaltatix.util;

import android.os.SystemClock;

public class MultipleClickDetectionUtil {
    private static long[] hits;
    private static String lastAction;
    private static final String TAG = "MultipleClickDetectionUtil";

    public static void onReveive(String action, int count, int delayTime, Runnable runnable) {
        Log.e(TAG, "onReveive:action:" + action);

        // The array size comes from the count of the first call, and of any call whose action
        // differs from the last one.
        if (hits == null)
            hits = new long[count];

        Log.e(TAG, "onReveive:lastAction:" + lastAction);
        if (lastAction != null && !lastAction.equals(action)) {
            hits = new long[count];
        }
        lastAction = action;

        System.arraycopy(hits, 1, hits, 0, hits.length - 1);
        hits[hits.length - 1] = SystemClock.elapsedRealtime();
        long time = (hits[hits.length - 1]) - (hits[0]);
        Log.e(TAG, "onReveive:time:" + time);

        // With count 3 and delayTime 500, the action runs when the third event comes within 500 ms
        // of the first; the array is then cleared so the next run needs three new events.
        if (time <= delayTime) {
            hits = new long[count];
            runnable.run();
        }
    }

}
