/*
 * Turns key broadcasts that carry a key code and a pressed flag into push-to-talk, flash, laser,
 * video-call, photo, video-upload and SOS actions. It also switches the laser and torch by writing
 * to sysfs brightness files. A key-down schedules a 1500 ms callback on the service handler. If
 * that callback fires before the key-up, it runs the long-press action and clears isShortPress, so
 * the matching key-up skips the short-press action. A torch opened for a photo is remembered in
 * isTakePhotoLight and closed again from onPictureTaken.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class N2V3 extends DeviceHandler{

    private static final String TAG = N2V3.class.getSimpleName();
    private static final int KEYCODE_VIDEO = 19;
    private static final int KEYCODE_CALL = 20;
    private static final int KEYCODE_PTT = 22;
    private static final int KEYCODE_F1 = 23;
    private static final int KEYCODE_SOS = 24;

    private boolean isTakePhotoLight = false;


    public N2V3(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.ACTION_HF_KEYCODE".equals(action)) {
            // Missing extras fall back to "down" and key code 0, which matches none of the key
            // constants, so such a broadcast is consumed without any action.
            boolean isDown = intent.getBooleanExtra("hf_down", true);
            int keyCode = intent.getIntExtra("hf_keycode", 0);
            Log.i(TAG,"keyCode:"+keyCode);
            if (isDown) {
                isShortPress = true;
                postDelayedLongClick(intent);
                // PTT starts on the press itself instead of waiting to tell a short press from a
                // long one; the long-press callback has no branch for this key.
                if (keyCode == KEYCODE_PTT) {
                    service.OnStartPtt();
                }
            } else {
                // The pending long-press callback is cancelled and cleared first, so the next
                // press can schedule a fresh one; if it has already run, isShortPress is false and
                // the short actions below are skipped.
                removeLongClickCallback();
                if (keyCode == KEYCODE_PTT) {
                    service.OnEndPtt();
                } else if (keyCode == KEYCODE_F1) {
                    if(isShortPress) {
                        service.switchFlash(true);
                    }
                }else if (keyCode == KEYCODE_CALL) {
                    if(isShortPress) {
                        // A short call press answers a waiting incoming video session first. It
                        // starts a new video chat only when no two-way session is active, and
                        // otherwise does nothing.
                        if(service.getVideoSessionManager().getWaitingAcceptVideoSessionCount()>0){
                            service.getVideoSessionManager().acceptVideoSession();
                        }else if (service.getVideoSessionManager().getBidirectionalVideoSessionCount() == 0) {
                            service.videoChat();
                        }
                    }
                } else if (keyCode == KEYCODE_VIDEO) {
                    if(isShortPress) {
                        // Only a torch opened here is flagged, so a torch that was already on
                        // stays on after the picture.
                        if(!service.getDeviceManager().isFlashOn()){
                            service.getDeviceManager().openFlash();
                            isTakePhotoLight = true;
                        }
                        service.takePhoto(true, 10000);
                    }
                }
            }
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean setLaser(int status) {
        // Any status other than 1 writes "0" and turns the laser off; the method returns true in
        // every case.
        if(status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/laser_en/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/laser_en/brightness");
        }
        return true;
    }

    @Override
    public boolean setFlash(int status) {
        if(status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/torch/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/torch/brightness");
        }
        return true;
    }

    @Override
    public void onPictureTaken() {
        // The close runs on the service handler 200 ms later. The flag is cleared either way, so a
        // later picture never closes a torch that this class did not open.
        if(isTakePhotoLight) {
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    service.getDeviceManager().closeFlash();
                }
            },200);
        }
        isTakePhotoLight = false;
    }

    private LongClickCallback longClickCallback;
    public void postDelayedLongClick(Intent intent){
        // A second key-down before the key-up keeps the first schedule, so the long press is still
        // timed from the first press.
        if(longClickCallback == null) {
            longClickCallback = new LongClickCallback(intent);
            service.getHandler().postDelayed(longClickCallback,1500);
        }
    }

    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
        longClickCallback = null;
    }

    class LongClickCallback implements Runnable {
        private Intent intent;
        public LongClickCallback(Intent intent){
            this.intent = intent;
        }
        @Override
        public void run() {
            // Clearing the flag here is what makes the coming key-up skip its short action, for
            // every key; SOS has only this long action.
            isShortPress = false;
            if ("android.intent.action.ACTION_HF_KEYCODE".equals(intent.getAction())) {
                boolean isDown = intent.getBooleanExtra("hf_down", true);
                int keyCode = intent.getIntExtra("hf_keycode", 0);
                Log.i(TAG,"keyCode:"+keyCode);
                if (isDown) {
                    if (keyCode == KEYCODE_F1) {
                        service.switchLaser(true);
                    }else if (keyCode == KEYCODE_CALL) {
                        service.getVideoSessionManager().endBidirectionalVideoSession();
                    }else if (keyCode == KEYCODE_VIDEO) {
                        service.switchUploadVideo();
                    }else if (keyCode == KEYCODE_SOS) {
                        service.sendSOSData();
                    }
                }
            }
        }
    }
}
