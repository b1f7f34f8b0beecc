/*
 * Maps this device's key broadcasts to service actions and runs a periodic night-vision check. PTT
 * keys start and end a talk. A video-key press released within 2 seconds takes a photo; holding it
 * for 2 seconds lets LongClickCallback toggle video recording and clear isShortPress, so the
 * release does nothing more. The SOS key posts to the SOS manager on press and removes that post
 * on release. startInfraredLightTimer polls a flashlight brightness value every second and
 * switches night vision from it; setNightVision writes the flashlight enable file.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyA19S extends DeviceHandler {
    private static final String TAG = "ZfyA19S";
    /**
     * This holds the pending long-press runnable so that a release or a new press can cancel it.
     */
    private LongClickCallback longClickCallback;

    public ZfyA19S(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if(action.equals("android.intent.action.PTT.down")){
            service.OnStartPtt();
            return true;
        }else if(action.equals("android.intent.action.PTT.up")){
            service.OnEndPtt();
            return true;
        }else if (action.equals("android.intent.action.video.down")){
            // isShortPress comes from DeviceHandler. It stays true unless the 2-second callback
            // fires first.
            isShortPress=true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("android.intent.action.video.up")){
            removeLongClickCallback();
            if(isShortPress){
                service.takePhoto();
            }
            return true;
        }else if (action.equals("android.intent.action.sos.down")){
            // Press and release are paired: the post made on press with 1000 is removed again on
            // release.
            service.getSOSManager().post(1000);
            return true;
        }else if(action.equals("android.intent.action.sos.up")){
            service.getSOSManager().remove();
            return true;
        }
        return false;
    }


    @Override
    public boolean startInfraredLightTimer() {
        AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
        Log.i(TAG, "startInfraredLightTimer");
        // Only one timer is ever created. Later calls while it exists just return true.
        if(infraredLightTimer==null){
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread hands each check to the service handler, so night-vision
                    // changes run on that handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightVisionType = AndroidUtil.loadSharedPreferences(service,"NightVision",Constant.getDefaultNightVision());
                                // The check acts only when the stored NightVision preference
                                // equals 2; any other setting leaves night vision alone.
                                if(nightVisionType==2){
                                    final String path = "/sys/devices/virtual/main_flashlight/main_flashlight/cam_brightval_enable";
                                    String value=AndroidUtil.readFromDevice(path);
                                    Log.e(TAG, "value:" + value);
                                    // A value that is not an integer throws here. The error is
                                    // caught and logged, and the next tick tries again.
                                    int intValue=Integer.parseInt(value);
                                    // For example, a value of 5 closes night vision and -25 opens
                                    // it. Values from -19 through 0 change nothing, so a reading
                                    // near zero does not flip the state every second.
                                    if(intValue>0){
                                        service.closeNightVision(false);
                                    }else if(intValue<=-20){
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG,"startInfraredLightTimer:"+e.getMessage());
                            }
                        }
                    });
                }
            };
            // The first check runs immediately, then one runs every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }

        return true;
    }

    @Override
    public boolean setNightVision(int low) {
        // Any value other than 1 writes "0" and switches the light off.
        if (low == 1) {
            AndroidUtil.writeToDevice("1",
                    "/sys/devices/virtual/main_flashlight/main_flashlight/main_flashlight_enable");
        } else {
            AndroidUtil.writeToDevice("0",
                    "/sys/devices/virtual/main_flashlight/main_flashlight/main_flashlight_enable");
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent){
        // Any earlier pending callback is cancelled first, so only one long-press timer runs at a
        // time.
        removeLongClickCallback();
        longClickCallback=new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback,2000);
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
            // Clearing isShortPress tells the release handler that the press was long, so no photo
            // is taken.
            isShortPress=false;
            if (intent.getAction().equals("android.intent.action.video.down")) {
                service.switchRecordVideo();
            }
        }
    }

}
