package com.jaltatix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryUtil {

    public static long getAvailableMemorySize(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    private static long getTotalMemorySize(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getAvailableInternalMemorySize() {
        return getAvailableMemorySize(Environment.getDataDirectory()) / (1024 * 1024);
    }

    public static long getTotalInternalMemorySize() {
        return getTotalMemorySize(Environment.getDataDirectory()) / (1024 * 1024);
    }

    public static long getAvailableExternalMemorySizeB(Context context) {
        return getAvailableMemorySize(Environment.getExternalStorageDirectory());
    }

    public static long getAvailableExternalMemorySize(Context context) {
        return getAvailableExternalMemorySizeB(context) / (1024 * 1024);
    }

    public static long getAvailableRealExternalMemorySize(Context context) {
        File dir = context.getExternalFilesDir(null);
        return getAvailableMemorySize(dir != null ? dir : Environment.getExternalStorageDirectory()) / (1024 * 1024);
    }

    public static long getTotalExternalMemorySize(Context context) {
        return getTotalMemorySize(Environment.getExternalStorageDirectory()) / (1024 * 1024);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getAvailableRAMSize(Context context) {
        return getMemoryInfo(context).availMem / (1024 * 1024);
    }

    public static long getTotalRAMSize(Context context) {
        return getMemoryInfo(context).totalMem / (1024 * 1024);
    }
}
