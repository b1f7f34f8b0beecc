// Stand-in for a radio vendor device SDK's log helper; writes to android.util.Log.
package com.dream.api.utils;

import android.util.Log;

import com.dream.api.bean.SDKLogConfig;

public class LogUtil {
    private static SDKLogConfig sConfig;

    public static void save(SDKLogConfig config) {
        sConfig = config;
    }

    public static void d(String msg) {
        Log.d("DreamSDK", msg);
    }
}
