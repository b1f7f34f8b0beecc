/*
 * Provides a draggable SOS overlay that keeps itself on screen. Pressing it posts a delayed
 * callback to the service's handler. If the finger is still down after 1.5 s and has moved less
 * than 50 px on each axis from the press point, the callback asks the service to send SOS data.
 * Release or cancel removes the pending callback, and release also saves the position to shared
 * preferences.
 */
package com.jaltatix.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 *
 * 位置移动不能超出屏幕。
 */
public class SOSView extends LinearLayout implements View.OnTouchListener{
    public static final String TAG = "SOSView";
    private WindowManager.LayoutParams layoutParams;
    /**
     * A single instance, so removeCallbacks removes exactly the Runnable that was posted.
     */
    private SOSCallback sosCallback=new SOSCallback();
    private PocService service;

    private int lastX;
    private int lastY;
    /**
     * Raw touch point at the press, kept as the anchor for the movement check, while lastX/lastY
     * follow the finger.
     */
    private int firstDisX;
    private int firstDisY;


    public SOSView(PocService service,WindowManager.LayoutParams layoutParams) {
        super(service);
        this.service=service;
        this.layoutParams = layoutParams;
        LayoutInflater.from(service).inflate(R.layout.sos, this);
        LinearLayout LinearLayout_SOS=(LinearLayout)findViewById(R.id.LinearLayout_sos);

        LinearLayout_SOS.setOnLongClickListener(null);
        // The listener is on the inner layout, but the drag clamping below uses this root view's
        // width and height.
        LinearLayout_SOS.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int)event.getRawX();
                lastY = (int)event.getRawY();
                firstDisX=lastX;
                firstDisY=lastY;
                // Arms the SOS after 1500 ms. Any earlier release or cancel disarms it.
                service.getHandler().postDelayed(sosCallback,1500);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only disarms the SOS. Unlike release, it does not save the position.
                service.getHandler().removeCallbacks(sosCallback);
                break;
            case MotionEvent.ACTION_UP:
                service.getHandler().removeCallbacks(sosCallback);
                // Stores the position under the LastSOSX and LastSOSY keys.
                AndroidUtil.saveSharedPreferences(service,"LastSOSX",layoutParams.x);
                AndroidUtil.saveSharedPreferences(service,"LastSOSY",layoutParams.y);
                break;
            case MotionEvent.ACTION_MOVE:
                //最后X值-这次X值=这次结束时X坐标的变化值
                //最后Y值-这次Y值=这次结束时Y坐标的变化值
                int deltaX = (int) (event.getRawX() - lastX);
                int deltaY = (int) (event.getRawY() - lastY);

                //左上右下屏幕边界处理
                layoutParams.x += deltaX;
                layoutParams.y += deltaY;

                int screenWidth = AndroidUtil.getScreenWidthPixels(service);
                int screenHeight = AndroidUtil.getScreenHeightPixels(service);

                // The same clamping as for the right and bottom edges first, then left and top,
                // keeps the whole view inside the screen.
                if (layoutParams.x > (screenWidth-getWidth())) {
                    layoutParams.x = screenWidth-getWidth();
                }
                if (layoutParams.y > (screenHeight-getHeight())) {
                    layoutParams.y = screenHeight-getHeight();
                }

                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                }

                if (layoutParams.y < 0) {
                    layoutParams.y = 0;
                }
                Log.i(TAG,"x:"+layoutParams.x);
                Log.i(TAG,"y:"+layoutParams.y);

                WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
                //更新悬浮球控件位置
                windowManager.updateViewLayout(SOSView.this, layoutParams);
                //刷新最后坐标时间点
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
        }
        // Returns false, so the event is passed on to the view's own touch handling.
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG,"onKeyDown:"+keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i(TAG,"onKeyUp:"+keyCode);
        return super.onKeyUp(keyCode, event);
    }

    //长按未明显移动时发送SOS
    class SOSCallback implements Runnable {
        @Override
        public void run() {
            // For example, a press at (100, 200) and a last move at (130, 260) give leadX 30 and
            // leadY 60. No SOS is sent, because each distance must be under 50.
            int leadX=Math.abs(lastX-firstDisX);
            int leadY=Math.abs(lastY-firstDisY);
            Log.i(TAG, "leadX:"+leadX);
            Log.i(TAG, "leadY:"+leadY);
            if(leadY<50&&leadX<50) {
                Log.i(TAG, "SendSOSData");
                service.sendSOSData();
            }
        }
    }

}
