/*
 * Floating overlay button that the user can drag within the screen or tap to call
 * HangUpGroupManager.hangUpGroup and then open this app's main activity. Down records the start,
 * moves shift the window by each delta clamped to the screen, and up saves the position under
 * LastHangUpGroupX and LastHangUpGroupY before checking for a tap.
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
import com.jaltatix.manager.HangUpGroupManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class HangUpGroupView extends LinearLayout implements View.OnTouchListener {
    public static final String TAG = HangUpGroupView.class.getSimpleName();
    private PocService service;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Raw position of the latest DOWN or MOVE; each move's delta is taken from it, while firstDisX
     * and firstDisY keep the DOWN point.
     */
    private int lastX;
    private int lastY;
    private int firstDisX;
    private int firstDisY;

    public HangUpGroupView(PocService context, WindowManager.LayoutParams layoutParams) {
        super(context);
        this.service = context;
        this.layoutParams = layoutParams;
        // Passing this view as root makes inflate return it, so the cast is to this view and the
        // listeners go on the overlay itself.
        LinearLayout linearLayout  = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hangup_group, this);
        // A null long-click listener still sets long-clickable, so the view consumes ACTION_DOWN
        // and the later MOVE and UP events reach onTouch despite its false return.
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
                AndroidUtil.saveSharedPreferences(service, "LastHangUpGroupX", layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastHangUpGroupY", layoutParams.y);
                // Measured to the last MOVE position: down at (0, 0) and last move at (45, 10) is
                // a tap.
                int leadX = Math.abs(lastX - firstDisX);
                int leadY = Math.abs(lastY - firstDisY);
                Log.i(TAG, "leadX:" + leadX);
                Log.i(TAG, "leadY:" + leadY);
                // A small movement counts as a click
                if (leadY < 50 && leadX < 50) {
                    Log.i(TAG, "hangUpGroup");
                    // Hangs up first, then brings this package's main activity forward.
                    HangUpGroupManager.getInstance(service).hangUpGroup();
                    AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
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
                // Clamps to the screen; the zero checks come last and take priority when the view
                // is larger.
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
