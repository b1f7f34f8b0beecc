// Stand-in for the smart-glasses SDK's YUV format annotation.
package com.selvovel.glass3.library.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({1, 2, 3, 4, 9})
@Retention(RetentionPolicy.SOURCE)
public @interface YuvFormat {
}
