package com.jaltatix.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    public static void cleanDatabases(Context context) {
        CommonUtil.deleteFile(context, new File(context.getApplicationInfo().dataDir + "/databases"));
    }

    public static void cleanSharedPreference(Context context) {
        CommonUtil.deleteFile(context, new File(context.getApplicationInfo().dataDir + "/shared_prefs"));
    }
}
