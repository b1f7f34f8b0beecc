// Stand-in for a radio vendor device SDK's model helper: checks Build.MODEL against the supported models.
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
