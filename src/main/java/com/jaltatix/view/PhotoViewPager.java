/*
 * ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the superclass. It logs them and returns false, so the pager
 * does not intercept the gesture and the child keeps receiving it.
 */
package com.jaltatix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jaltatix.util.Log;

public class PhotoViewPager extends ViewPager {
    public final static String TAG = "PhotoViewPager";

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 拦截触摸事件时忽略抛出的异常
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception:" + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "Exception:" + e.getMessage());
        }
        return false;
    }
}
