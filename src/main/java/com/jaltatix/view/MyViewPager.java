/*
 * ViewPager that changes pages without animation, can turn off swiping, leaves left and right
 * D-pad keys unhandled, lets listed map views keep horizontal drags, and can size itself to the
 * current page. Pages register their views by position through setViewForPosition. resetHeight
 * records the current index and writes the last measured height into the layout params. onMeasure
 * re-measures the current page's view and forces that height exactly. Exceptions in these paths
 * are logged and swallowed.
 */
package com.jaltatix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltatix.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyViewPager extends ViewPager {
    public final static String TAG = "MyViewPager";

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        try {
            // false turns off smooth scrolling. Any exception from the superclass is logged
            // instead of propagated.
            super.setCurrentItem(item, false);
        } catch (Exception e) {
            Log.i(TAG, "setCurrentItem:" + e.getMessage());
        }
    }

    /**
     * When false, touches are neither intercepted nor handled by the pager, so swiping does not
     * change pages. Child views still receive the events.
     */
    private boolean isCanScroll = true;
    private int currentIndex = 0;

    /**
     * Last measured height of the current page. It stays 0 until onMeasure measures a registered
     * view with autoHeight on.
     */
    private int height = 0;
    private boolean autoHeight = false;
    /**
     * 重新测量当前控件的尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            //取当前页child的高度作为控件高度
            if (autoHeight) {
                if (mChildrenViews.get(currentIndex) != null) {
                    View child = mChildrenViews.get(currentIndex);
                    // An UNSPECIFIED height lets the child report its natural height. Example: a
                    // page measuring 480 px sets height to 480.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = child.getMeasuredHeight();
                    Log.i(TAG, "onMeasure:currentIndex:" + currentIndex);
                    Log.i(TAG, "onMeasure:height:" + height);
                }
            }
            // Once any view is registered, the height spec is EXACTLY height, even with autoHeight
            // off; in that case height keeps its last value, which is 0 initially. With no
            // registered views, the parent's spec passes through.
            super.onMeasure(widthMeasureSpec, mChildrenViews.size() != 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
        } catch (Exception e) {
            Log.i(TAG, "onMeasure:" + e.getMessage());
        }
    }

    public void resetHeight(int current) {
        try {
            this.currentIndex = current;
            Log.i(TAG, "resetHeight:getChildCount():" + mChildrenViews.size());
            Log.i(TAG, "resetHeight:current:" + current);
            if (mChildrenViews.get(current) != null) {
                // Assumes LinearLayout params. Any other type throws ClassCastException, which the
                // catch below logs.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
                if (params == null) {
                    // Without params, the pager gets full width and the stored height.
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                } else {
                    params.height = height;
                }
                this.setLayoutParams(params);
                Log.i(TAG, "resetHeight:setLayoutParams");
            } else {
                Log.i(TAG, "resetHeight:error");
            }
        } catch (Exception e) {
            Log.i(TAG, "resetHeight:" + e.getMessage());
        }
    }

    /**
     * Keyed by page position. Registering the same position again replaces its view.
     */
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<>();

    public void setViewForPosition(View v, int position) {
        Log.i(TAG, "setViewForPosition:" + position);
        mChildrenViews.put(position, v);
        // Re-applies the height for the current index, not for the position just registered.
        this.resetHeight(currentIndex);
    }

    // 地图控件自行处理滑动
    @Override
    protected boolean canScroll(View checkV, boolean checkSibling, int dx, int x, int y) {
        Log.i("canScroll", "boolean:" + checkSibling + ":" + dx + ":" + x + ":" + y);
        // For the listed map view classes this reports that the child can scroll, so the pager
        // leaves the drag to the map.
        if (!checkV.getClass().getName().equals("com.baidu.mapapi.map.MapView") && !checkV.getClass().getName().equals("com.baidu.mapapi.map.TextureMapView") && !checkV.getClass().getName().equals("com.amap.api.maps.TextureMapView") && !checkV.getClass().getName().equals("com.jaltatix.view.MyMapBoxView")) {
            return super.canScroll(checkV, checkSibling, dx, x, y);
        } else {
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isCanScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanScroll) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // 左右键事件不处理
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Returning false without calling the superclass means these keys are not handled by
            // the pager or its children here.
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }
}
