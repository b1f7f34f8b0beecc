/*
 * Routes every log level through one path that writes to android.util.Log at error level under the
 * shared TAG and also to LogUtils.e. Nothing is written unless Config.SystemLogType equals 1, so
 * callers need no check of their own.
 */
package com.jaltatix.util;

import android.content.Context;

import com.jaltatix.common.Config;
import com.jaltatix.log.LogUtils;

import java.util.ArrayList;

public class Log {

    /**
     * Holds the Android log tag for every message; the caller's tag is put into the message text
     * instead.
     */
    public static String TAG = "";

    public static void setTag(String _tag) {
        TAG = _tag;
    }

    public static void v(String tag, String msg) {
        if (Config.SystemLogType == 1) {
            android.util.Log.e(TAG, tag + ":" + msg);
            LogUtils.e(tag, msg);
        }


    }

    public static void d(String tag, String msg) {
        if (Config.SystemLogType == 1) {
            android.util.Log.e(TAG, tag + ":" + msg);
            LogUtils.e(tag, msg);
        }

    }

    public static void i(String tag, String msg) {
        if (Config.SystemLogType == 1) {
            android.util.Log.e(TAG, tag + ":" + msg);
            LogUtils.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Config.SystemLogType == 1) {
            android.util.Log.e(TAG, tag + ":" + msg);
            LogUtils.e(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Config.SystemLogType == 1) {
            android.util.Log.e(TAG, tag + ":" + msg);
            LogUtils.e(tag, msg);
        }
    }

    public static void logErrorMessage(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Joins the entries with a trailing comma, so ["a", "b"] is logged as "a,b,".
     */
    public static void el(String tag, ArrayList<String> msgList) {
        if (Config.SystemLogType == 1) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < msgList.size(); i++) {
                stringBuffer.append(msgList.get(i) + ",");
            }
            e(tag, stringBuffer.toString());
        }
    }

    /**
     * Ignores the tag argument and logs under the shared TAG.
     */
    public static void a(String tag, String errorMessage) {
        if (Config.SystemLogType == 1) {
            e(TAG, errorMessage);
        }
    }

    /**
     * Ignores context and className and logs the message under the shared TAG.
     */
    public static void t(Context context, String className, String msg) {
        if (Config.SystemLogType == 1) {
            i(TAG, msg);
        }
    }
}
