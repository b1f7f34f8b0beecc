package com.selvovel.glass3.platform.utils;

import android.os.Environment;

import java.io.File;

public class Constacts {
    private static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "glass3";
    public static final String EXTERNAL_DIR_R10_PRIVATE = EXTERNAL_DIR + File.separator + "private";
    public static final String EXTERNAL_DIR_R10_CRASH = EXTERNAL_DIR + File.separator + "crash";
    public static final String EXTERNAL_DIR_G26_IMAGE = EXTERNAL_DIR + File.separator + "image";
}
