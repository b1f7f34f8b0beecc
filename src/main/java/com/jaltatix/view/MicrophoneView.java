/*
 * Floating push-to-talk button added as a window overlay, in a layout chosen by product version
 * and by whether it runs in dispatcher mode. Pressing it starts a talk through PocService,
 * dragging moves the overlay by updating its WindowManager.LayoutParams, and lifting or cancelling
 * ends the talk. Where the button was dropped is saved in shared preferences, under dispatcher
 * keys or normal keys, for later placement. The view and the service share the layout params
 * object, so the drag changes the same params the window uses.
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
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MicrophoneView extends LinearLayout implements View.OnTouchListener {
    public static final String TAG = MicrophoneView.class.getSimpleName();
    private float lastX;
    private float lastY;
    private PocService pocService;
    /**
     * The overlay's window layout params; x and y are the window position that dragging changes
     * and that is saved on release.
     */
    private WindowManager.LayoutParams params;
    private boolean isDispatcher;
    private int dispathchMode=0;
    public MicrophoneView(PocService context,WindowManager.LayoutParams params,boolean isDispatcher) {
        super(context);
        pocService = context;
        this.params = params;
        this.isDispatcher=isDispatcher;
        // The 3DPTT version check comes first, so that layout is used even in dispatcher mode.
        if (Config.isTDPTTVersion()){
            LayoutInflater.from(context).inflate(R.layout.ptt_speak_3dptt, this);
        }else if(isDispatcher){
            LayoutInflater.from(context).inflate(R.layout.ptt_speak_dispatcher, this);
        }else {
            LayoutInflater.from(context).inflate(R.layout.ptt_speak, this);
        }
        LinearLayout pttSpeakLinearLayout = findViewById(R.id.LinearLayout_pttSpeak);
        pttSpeakLinearLayout.setOnLongClickListener(null);
        pttSpeakLinearLayout.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(isDispatcher){
                    // The dispatch mode is read again on every press, so a changed setting applies
                    // at once. An unknown mode starts nothing; UP ends what the press started.
                    dispathchMode = AndroidUtil.loadSharedPreferences(pocService, Constant.DispatchCallMode, 0);
                    if (dispathchMode==Constant.DispatchCallMode_BroadCastCall){
                        pocService.StartBCastPTT();
                    }else if (dispathchMode==Constant.DispatchCallMode_GroupBroadcastCall) {
                        pocService.StartGroupBCastPTT();
                    } else if (dispathchMode == Constant.DispatchCallMode_SpeechRecognition) {
                        pocService.FastAsrStartPTT();
                    }
                }else{
                    pocService.OnStartPtt();
                    pocService.setIsTouchingPTT(true);
                }

                // The raw screen point is stored as whole pixels, so each drag step is measured
                // from the last whole-pixel position.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // The window moves by the finger's change since the last event. From params.x 100,
                // lastX 50 and raw x 62, x becomes 112.
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                params.x += dx;
                params.y += dy;
                int windowWidth = AndroidUtil.getScreenWidthPixels(pocService);
                int windowHeight = AndroidUtil.getScreenHeightPixels(pocService);
                // Clamps keep the whole button on screen; on a 720-pixel screen with a
                // 200-pixel-wide button, x is capped at 520. The lower bound of 0 is applied last,
                // so a button wider than the screen ends at 0.
                if (params.x > windowWidth - this.getWidth()) {
                    params.x = windowWidth - this.getWidth();
                }
                if (params.y > windowHeight - this.getHeight()) {
                    params.y = windowHeight - this.getHeight();
                }
                if (params.x < 0) {
                    params.x = 0;
                }
                if (params.y < 0) {
                    params.y = 0;
                }
                Log.i(TAG, "x:" + params.x);
                Log.i(TAG, "y:" + params.y);
                WindowManager windowManager = (WindowManager) pocService.getSystemService(Context.WINDOW_SERVICE);
                windowManager.updateViewLayout(this, params);
                // The last point is updated only after the move, so the next MOVE gives a fresh
                // delta rather than a running total.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A dispatch press never went through OnStartPtt, so its end skips the pressed-key check.
                if (isDispatcher) pocService.OnEndPtt(false); else pocService.OnEndPtt();
                pocService.setIsTouchingPTT(false);
                if (isDispatcher) {
                    AndroidUtil.saveSharedPreferences(pocService, Constant.LastDispatchPTTX, params.x);
                    AndroidUtil.saveSharedPreferences(pocService, Constant.LastDispatchPTTY, params.y);
                } else {
                    AndroidUtil.saveSharedPreferences(pocService, "LastPTTX", params.x);
                    AndroidUtil.saveSharedPreferences(pocService, "LastPTTY", params.y);
                }
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the touched layout's own touch handling
        // still runs after this listener.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown:" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyUp:" + keyCode);
        return super.onKeyUp(keyCode, event);
    }
}
