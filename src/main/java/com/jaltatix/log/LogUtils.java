package com.jaltatix.log;

import android.content.Context;
import android.os.Environment;

import com.jaltatix.BuildConfig;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {
    public static String DirPath_Normal = Environment.getExternalStorageDirectory() + "/Android/data/" + BuildConfig.APPLICATION_ID + "/log";

    private static boolean enable;
    private static Writer writer;
    private static String fileDate;

    public static void init(Context context) {
        updateEnableLocaleLog(context);
    }

    public static void updateEnableLocaleLog(Context context) {
        enable = AndroidUtil.loadSharedPreferences(context, Constant.EnableLocaleLog, Constant.getDefaultEnableLocaleLog());
        if (!enable) {
            close();
        }
    }

    public static synchronized void e(String tag, String msg) {
        if (!enable) {
            return;
        }
        Date now = new Date();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        try {
            if (writer == null || !date.equals(fileDate)) {
                close();
                File dir = new File(DirPath_Normal);
                dir.mkdirs();
                writer = new FileWriter(new File(dir, date + ".log"), true);
                fileDate = date;
            }
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ":" + msg + "\n");
            writer.flush();
        } catch (IOException ex) {
            android.util.Log.e("LogUtils", "write:" + ex.getMessage());
            close();
        }
    }

    public static synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ex) {
                android.util.Log.e("LogUtils", "close:" + ex.getMessage());
            }
            writer = null;
        }
    }
}
