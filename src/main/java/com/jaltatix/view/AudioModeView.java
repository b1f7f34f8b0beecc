/*
 * Floating overlay icon, placed through the WindowManager with the layout params it is given, that
 * the user can drag around the screen or tap to cycle the stored SoundMode preference. Touch-down
 * records the start point, each move shifts the window by the finger's delta and clamps it on
 * screen, and touch-up tells a tap from a drag, applies any mode change, then saves the window
 * position. The icon is drawn from the SoundMode value read from shared preferences.
 */
package com.jaltatix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.YaesuHeadsetManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class AudioModeView extends LinearLayout implements View.OnTouchListener {
    private static final String TAG = AudioModeView.class.getSimpleName();
    private PocService service;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Raw screen position of the latest handled DOWN or MOVE event; each move's delta is measured
     * from it.
     */
    private int lastX;
    private int lastY;
    /**
     * Raw position at ACTION_DOWN, kept to measure total travel when the finger lifts.
     */
    private int firstDisX;
    private int firstDisY;

    private ImageView imageView;

    public AudioModeView(PocService context, WindowManager.LayoutParams layoutParams) {

        super(context);
        this.service = context;
        this.layoutParams = layoutParams;
        LayoutInflater.from(context).inflate(R.layout.image_view, this);
        LinearLayout linearLayout =  findViewById(R.id.LinearLayout_content);
        imageView =  findViewById(R.id.ImageView_icon);
        setAudioModeViewImage();
        // Setting a long-click listener, even null, makes the layout long-clickable, so its own
        // touch handling consumes ACTION_DOWN and the later MOVE and UP events keep reaching this
        // listener although onTouch returns false.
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
                // Travel is measured to the last MOVE position, not the UP point: down at (100,
                // 200) with last move at (130, 210) gives 30 and 10, a tap.
                int leadX = Math.abs(lastX - firstDisX);
                int leadY = Math.abs(lastY - firstDisY);
                Log.i(TAG, "leadX:" + leadX);
                Log.i(TAG, "leadY:" + leadY);
                // A small movement counts as a click: cycle speaker -> earpiece -> mute
                if (leadY < 50 && leadX < 50) {
                    // Mode 0 goes to 1, 1 to 2, 2 back to 0; any other stored value changes
                    // nothing, though the icon refresh, audio-mode update and position save below
                    // still run.
                    int soundMode = AndroidUtil.loadSharedPreferences(service, "SoundMode", 0);
                    if (soundMode == 0) {
                        AndroidUtil.saveSharedPreferences(service, "SoundMode", 1);
                        AudioRecordManager.getInstance(service).setHandleYaesuHeadset(false, 0);
                    } else if (soundMode == 1) {
                        AndroidUtil.saveSharedPreferences(service, "SoundMode", 2);
                        AudioRecordManager.getInstance(service).setHandleYaesuHeadset(true, 1500);
                    } else if (soundMode == 2) {
                        AndroidUtil.saveSharedPreferences(service, "SoundMode", 0);
                        AudioRecordManager.getInstance(service).setHandleYaesuHeadset(true, 1500);
                    }
                    setAudioModeViewImage();
                    AndroidUtil.updateAudioMode(service);
                    // With the Yaesu build and a headset flagged on, the headset audio time is
                    // updated and recording restarted after the mode change.
                    if (Config.IsVersionType(Config.VERSION_YAESU) && MyDynamicBroadcastReceiver.isHeadSetOn) {
                        YaesuHeadsetManager.getInstance(service).UpdateAudioTime();
                        AudioRecordManager.getInstance(service).reStartRecordThread();
                    }

                }
                AndroidUtil.saveSharedPreferences(service, "LastAudioModeX", layoutParams.x);
                AndroidUtil.saveSharedPreferences(service, "LastAudioModeY", layoutParams.y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                layoutParams.x += dx;
                layoutParams.y += dy;
                int width = AndroidUtil.getScreenWidthPixels(service);
                int height = AndroidUtil.getScreenHeightPixels(service);
                // Keeps the view fully on screen: a 1080-pixel-wide screen and a 120-pixel view
                // cap x at 960; the zero checks run last, so a view wider than the screen ends at
                // 0.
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
                // Moves the reference point so the next move applies only its own delta.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void setAudioModeViewImage() {
        // Maps SoundMode 0, 1 and 2 to the mode_speak, mode_ear and mode_mute drawables; any other
        // value leaves the current image.
        int soundMode = AndroidUtil.loadSharedPreferences(service, "SoundMode", 0);
        if (soundMode == 0) {
            imageView.setImageResource(AndroidUtil.getDrawableResourceId("mode_speak"));
        } else if (soundMode == 1) {
            imageView.setImageResource(AndroidUtil.getDrawableResourceId("mode_ear"));
        } else if (soundMode == 2) {
            imageView.setImageResource(AndroidUtil.getDrawableResourceId("mode_mute"));
        }
    }
}
