package com.selvovel.glass3.library.audio;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({0, 1})
@Retention(RetentionPolicy.SOURCE)
public @interface AudioProfileMode {
}
