package com.selvovel.glass3.core.camera.client;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PixelFormat {
    public static final int YUYV = 0;
    public static final int RGB565 = 2;
    public static final int RGBX = 3;
    public static final int NV21 = 5;

    @IntDef({YUYV, RGB565, RGBX, NV21})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PixelFormatDef {
    }
}
