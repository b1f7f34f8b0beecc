/*
 * Floating overlay icon that can be dragged within the screen and, on a tap, launches another
 * screen depending on the build type and whether the service reports window focus. Down records
 * the start point, moves shift the window by each delta and clamp it on screen, and up tells a tap
 * from a drag before saving the window position under LastBLUECAMX and LastBLUECAMY.
 */
package com.jaltatix.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class BlueCamView extends LinearLayout implements View.OnTouchListener {
    public static final String TAG = BlueCamView.class.getSimpleName();
    private PocService service;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Raw position of the latest DOWN or MOVE; the next move's delta is measured from here.
     */
    private int lastX;
    private int lastY;
    /**
     * Raw position at ACTION_DOWN, used to measure travel on release.
     */
    private int firstDisX;
    private int firstDisY;

    private ImageView imageView;

    public BlueCamView(PocService context, WindowManager.LayoutParams layoutParams) {
        super(context);
        this.service = context;
        this.layoutParams = layoutParams;
        LayoutInflater.from(context).inflate(R.layout.image_view, this);
        LinearLayout linearLayout =  findViewById(R.id.LinearLayout_content);
        imageView =  findViewById(R.id.ImageView_icon);
        imageView.setImageResource(AndroidUtil.getDrawableResourceId("bluecam"));
        imageView.setAlpha(1f);
        // A null long-click listener still marks the layout long-clickable, so it consumes
        // ACTION_DOWN and MOVE and UP keep arriving here though onTouch returns false.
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
                // Distance from the down point to the last MOVE position; under 50 pixels on both
                // axes counts as a tap, e.g. 40 and 10.
                int leadX = Math.abs(lastX - firstDisX);
                int leadY = Math.abs(lastY - firstDisY);
                Log.i(TAG, "leadX:" + leadX);
                Log.i(TAG, "leadY:" + leadY);
                // A small movement counts as a click
                if (leadY < 50 && leadX < 50) {
                    if (Config.IsVersionType(Config.Version_zbyj)) {
                        // With focus, an ACTION_VIEW intent opens the fixed address; NEW_TASK is
                        // needed because it is started from a service context rather than an
                        // activity.
                        if (service.hasWindowFocus()) {
                            Uri uri = Uri.parse("http://tv.portal.example");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            service.startActivity(intent);
                        } else {
                            // Without focus, this app's own main activity is brought up instead.
                            AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                        }
                    } else {
                        if (service.hasWindowFocus()) {
                            // Other builds open the main activity of the com.bluecam package when
                            // focused.
                            AndroidUtil.startMainActivity(service.getApplicationContext(), "com.bluecam");
                        } else {
                            AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                        }
                    }
                }
                AndroidUtil.saveSharedPreferences(service, "LastBLUECAMX", layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastBLUECAMY", layoutParams.y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                layoutParams.x += dx;
                layoutParams.y += dy;
                int width = AndroidUtil.getScreenWidthPixels(service);
                int height = AndroidUtil.getScreenHeightPixels(service);
                // Keeps the view fully on screen; the zero checks run last, so they win when the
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
                // Moves the reference point so each move applies only its own delta.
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
