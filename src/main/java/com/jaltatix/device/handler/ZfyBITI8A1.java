/*
 * Maps this device's key broadcasts to service actions and drives its lights through GPIO lines.
 * PTT broadcasts start and end a talk. Three keys use a 1500 ms long-press callback. A short press
 * takes a photo, toggles video recording or toggles the laser; a hold instead ends photo taking,
 * toggles video upload or sends SOS data. The KEYCODE_25 key toggles audio recording on press, and
 * power broadcasts are consumed with no action.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.zalravio.GPIO;

public class ZfyBITI8A1 extends DeviceHandler {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    private static final String TAG = "ZfyBITI8A1";
    /**
     * One GPIO object per handler serves every light setter.
     */
    private GPIO mgpio = new GPIO();
    /**
     * All three long-press keys share this one slot. Pressing a second key cancels the first key's
     * pending long-press callback.
     */
    private LongClickCallback longClickCallback;

    public ZfyBITI8A1(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
       if("android.intent.action.PTTEVENT_ACTION_DOWN".equals(action)){
            service.StartPTT();
            return true;
        }else if("android.intent.action.PTTEVENT_ACTION_UP".equals(action)){
            service.EndPTT();
            return true;
        }else if("BROADCAST_MSG_KEY_PRESS_DOWN".equals(action)){
           isShortPress=true;
           postDelayedLongClick(intent);
            return true;
        }else if("BROADCAST_MSG_KEY_PRESS_UP".equals(action)){
           removeLongClickCallback();
           if(isShortPress){
               service.takePhoto();
           }
            return true;
        }else if("android.intent.action.KEYCODE_25_DOWN".equals(action)){
            // Audio recording toggles on press; the matching release is only consumed.
            service.switchRecordAudio();
            return true;
        }else if("android.intent.action.KEYCODE_25_UP".equals(action)){
            return true;
        }else if("android.intent.action.KEYCODE_21_DOWN".equals(action)){
           isShortPress=true;
           postDelayedLongClick(intent);
            return true;
        }else if("android.intent.action.KEYCODE_21_UP".equals(action)){
           removeLongClickCallback();
           if(isShortPress){
               service.switchRecordVideo();
           }
            return true;
        }else if("android.intent.action.KEYCODE_24_DOWN".equals(action)){
           isShortPress=true;
           postDelayedLongClick(intent);
            return true;
        }else if("android.intent.action.KEYCODE_24_UP".equals(action)){
            // A short press toggles the laser. A hold instead sends SOS from the callback, which
            // clears isShortPress before the release arrives.
            if(isShortPress){
                service.switchLaser();
            }
            removeLongClickCallback();
            return true;
        }else if("android.intent.action.POWER_ACTION_DOWN".equals(action)){
            return true;
        }else if("android.intent.action.POWER_ACTION_UP".equals(action)){
            return true;

        }
        return false;
    }

    @Override
    public boolean setNightVision(int low) {
        if (low == 1) {
            mgpio.openGPIO("5");
            mgpio.openGPIO("6");

            mgpio.openGPIO("7");
            mgpio.openGPIO("8");

            mgpio.closeGPIO("9");
        } else {
            mgpio.openGPIO("7");
            mgpio.closeGPIO("8");

            mgpio.openGPIO("9");
            mgpio.closeGPIO("5");
            mgpio.closeGPIO("6");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int low) {
        if (low == 1) {
            mgpio.openGPIO("17");
        } else {
            mgpio.closeGPIO("17");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int low) {
        if (low == 1) {
            mgpio.openGPIO("18");
        } else {
            mgpio.closeGPIO("18");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int low) {
        if (low == 1) {
            mgpio.openGPIO("21");
        } else {
            mgpio.closeGPIO("21");
        }
        return true;
    }


    @Override
    public boolean setFlash(int low) {
        if (low == 1) {
            mgpio.openGPIO("20");
        } else {
            mgpio.closeGPIO("20");
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent){
        removeLongClickCallback();
        longClickCallback=new LongClickCallback(intent);
        // A key must be held 1500 ms before its long-press action runs. Releasing earlier cancels
        // the callback.
        service.getHandler().postDelayed(longClickCallback,1500);
    }

    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }


        @Override
        public void run() {
            // The long-press action is chosen from the stored intent's action. Clearing
            // isShortPress stops the release from also running the short-press action.
            isShortPress=false;
            if (intent.getAction().equals("android.intent.action.KEYCODE_24_DOWN")) {
                service.sendSOSData();
            }else if(intent.getAction().equals("BROADCAST_MSG_KEY_PRESS_DOWN")){
                service.endTakePhoto();
            }else if(intent.getAction().equals("android.intent.action.KEYCODE_21_DOWN")){
                service.switchUploadVideo();
            }
        }
    }
}
