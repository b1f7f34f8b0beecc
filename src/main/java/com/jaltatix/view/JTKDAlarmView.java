/*
 * Floating overlay icon for the JTKD alarm that can be dragged within the screen or tapped to
 * start or end the alarm through JTKDAlarmManager. Its image is chosen once at construction from
 * the manager's alarming state; within this class only setImageResource changes it afterwards.
 * Down records the start point, moves shift the window by each delta clamped to the screen, and up
 * checks for a tap and then saves the position.
 */
package com.jaltatix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.manager.JTKDAlarmManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class JTKDAlarmView extends LinearLayout implements View.OnTouchListener {
    private static final String TAG = JTKDAlarmView.class.getSimpleName();
    private PocService service;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Raw position of the latest DOWN or MOVE, base of each move's delta; firstDisX and firstDisY
     * hold the DOWN point.
     */
    private int lastX;
    private int lastY;
    private int firstDisX;
    private int firstDisY;

    private ImageView imageView;

    public JTKDAlarmView(PocService context, WindowManager.LayoutParams layoutParams) {

        super(context);
        this.service = context;
        this.layoutParams = layoutParams;
        LayoutInflater.from(context).inflate(R.layout.image_view, this);
        LinearLayout linearLayout =  findViewById(R.id.LinearLayout_content);
        imageView =  findViewById(R.id.ImageView_icon);
        // Shows the start or stop drawable to match whether an alarm is already running when the
        // view is built.
        if (JTKDAlarmManager.getInstance(service).isAlarming()) {
            imageView.setImageResource(AndroidUtil.getDrawableResourceId("safetyprotection_start"));
        } else {
            imageView.setImageResource(AndroidUtil.getDrawableResourceId("safetyprotection_stop"));
        }
        // A null long-click listener still marks the layout long-clickable, so it consumes
        // ACTION_DOWN and MOVE and UP keep reaching onTouch though it returns false.
        linearLayout.setOnLongClickListener(null);
        linearLayout.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WindowManager windowManager;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                firstDisX = lastX;
                firstDisY = lastY;
                break;
            case MotionEvent.ACTION_UP: {
                // Travel is taken to the last MOVE position; 49 pixels on both axes is still a
                // tap, 50 on either is a drag.
                int leadX = Math.abs(lastX - firstDisX);
                int leadY = Math.abs(lastY - firstDisY);
                Log.i(TAG, "leadX:" + leadX);
                Log.i(TAG, "leadY:" + leadY);
                // A small movement counts as a click
                if (leadY < 50 && leadX < 50) {
                    switchJTKDAlamr();
                }
                AndroidUtil.saveSharedPreferences(service, "LastJTKDAlarmX", layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastJTKDAlarmY", layoutParams.y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                layoutParams.x += dx;
                layoutParams.y += dy;
                int width = AndroidUtil.getScreenWidthPixels(service);
                int height = AndroidUtil.getScreenHeightPixels(service);
                // Keeps the icon fully on screen; the zero checks run last, so they win when the
                // view is larger than the screen.
                if (layoutParams.x > width - getWidth()) {
                    layoutParams.x = width - getWidth();
                }
                if (layoutParams.y > height - getHeight()) {
                    layoutParams.y = height - getHeight();
                }
                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                }
                if (layoutParams.y < 0) {
                    layoutParams.y = 0;
                }
                Log.i(TAG, "x:" + layoutParams.x);
                Log.i(TAG, "y:" + layoutParams.y);
                windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
                windowManager.updateViewLayout(this, layoutParams);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Reads the manager's current state and performs the opposite action; the icon is left as is
     * here.
     */
    private void switchJTKDAlamr() {
        if (JTKDAlarmManager.getInstance(service).isAlarming()) {
            Log.i(TAG, "endJTKDAlarm");
            JTKDAlarmManager.getInstance(service).endJTKDAlarm();
        } else {
            Log.i(TAG, "startJTKDAlarm");
            JTKDAlarmManager.getInstance(service).startJTKDAlarm();
        }
    }

    public void setImageResource(int resId){
        imageView.setImageResource(resId);
    }
}
