// Stand-in for a radio vendor's shared settings store.
package com.bozhou.mode.config;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalConfig {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bozhou_global_config", Context.MODE_PRIVATE);
    }

    public static boolean isWakeInCall(Context context) {
        return prefs(context).getBoolean("wake_in_call", false);
    }

    public static boolean isTTSOn(Context context) {
        return prefs(context).getBoolean("tts_on", false);
    }

    public static String getNotifyPattern(Context context) {
        return prefs(context).getString("notify_pattern", "");
    }

    public static void setUnreadCount(Context context, int count) {
        prefs(context).edit().putInt("unread_count", count).apply();
    }
}
