/*
 * Floating overlay button that the user can drag within the screen or tap to make the service
 * enter the speaker group. Down records the start point, moves shift the window by each delta
 * clamped to the screen, and up saves the window position first, then treats travel under 50
 * pixels on both axes as a tap.
 */
package com.jaltatix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class EnterSpeakerGroupView extends LinearLayout implements View.OnTouchListener {
    public static final String TAG = EnterSpeakerGroupView.class.getSimpleName();
    private PocService service;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Raw position of the latest DOWN or MOVE, the base for the next move's delta; firstDisX and
     * firstDisY keep the DOWN position.
     */
    private int lastX;
    private int lastY;
    private int firstDisX;
    private int firstDisY;

    public EnterSpeakerGroupView(PocService context, WindowManager.LayoutParams layoutParams) {
        super(context);
        this.service = context;
        this.layoutParams = layoutParams;
        // With a root given, inflate attaches the layout to this view and returns this view, so
        // the listeners below are set on the overlay itself.
        LinearLayout linearLayout  = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.enter_speaker_group, this);
        // A null long-click listener still makes the view long-clickable, so it consumes
        // ACTION_DOWN and later events keep reaching onTouch although it returns false.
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
                AndroidUtil.saveSharedPreferences(service, "LastEnterSpeakerGroupX", layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastEnterSpeakerGroupY", layoutParams.y);
                // Travel runs to the last MOVE position, not the UP point: 20 and 30 pixels is a
                // tap, 60 on either axis is a drag.
                int leadX = Math.abs(lastX - firstDisX);
                int leadY = Math.abs(lastY - firstDisY);
                Log.i(TAG, "leadX:" + leadX);
                Log.i(TAG, "leadY:" + leadY);
                // A small movement counts as a click
                if (leadY < 50 && leadX < 50) {
                    Log.i(TAG, "enterSpeakerGroup");
                    service.enterSpeakerGroup();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                layoutParams.x += dx;
                layoutParams.y += dy;
                int width = AndroidUtil.getScreenWidthPixels(service);
                int height = AndroidUtil.getScreenHeightPixels(service);
                // Clamps on screen; the zero bounds are applied last and win if the view exceeds
                // the screen.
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
}
