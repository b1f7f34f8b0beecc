/*
 * Drives this device's lights through broadcasts. Each light is named by a key: openLight sends
 * the key as the level extra, and closeLight sends the same key with "0" appended. A key broadcast
 * carrying keycode 293 toggles the strobe warning light and vibrates once for 100 ms. updateLed
 * picks an LED state from talk and recording state through DeviceHandler's setLed.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyB350 extends DeviceHandler {
    private static final String TAG = "ZfyB350";
    /**
     * 0 means the strobe was last switched off, 1 that it was last switched on. The flag tracks
     * only the broadcasts this class sent.
     */
    private int warningLightFlag = 0;

    public ZfyB350(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.passion.keyevent.keycode".equals(action)) {
            // A missing extra defaults to 0, which matches no keycode. Any keycode other than 293
            // falls through to false.
            int keycode_value = intent.getIntExtra("keycode_value", 0);
            if(keycode_value == 293){
                switchWarningLightTimer();
                return true;
            }
        }
        return false;
    }

    @Override
    public void switchWarningLightTimer() {
        if (warningLightFlag == 0) {
            openLight("strobe-blink");
            warningLightFlag =1;
        } else {
            closeLight("strobe-blink");
            warningLightFlag =0;
        }
        // The vibration runs on every toggle, whether the strobe is switched on or off.
        AndroidUtil.VibratorOnce(service,100);
    }

    @Override
    public boolean setRedLed(int low) {
        if (low == 1) {
            openLight("red");
        } else {
            closeLight("red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int low) {
        if (low == 1) {
            openLight("green");
        } else {
            closeLight("green");
        }
        return true;
    }

    @Override
    public boolean setLaser(int low) {
        if (low == 1) {
            openLight("laser");
        } else {
            closeLight("laser");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int low) {
        // Values other than 0 and 1 change nothing. The IR LED and IR cut are always switched
        // together.
        if (low == 0) {
            closeLight("ir-led");
            closeLight("ir-cut");
        } else if (low == 1) {
            openLight("ir-led");
            openLight("ir-cut");
        }
        return true;
    }

    void openLight(String key) {
        // Opening and closing use the same broadcast action; only the level text differs.
        Intent intent = new Intent("com.mediatek.factorymode.backlight.JZN_BACKLIGHT_STATE_CHANGE");
        intent.putExtra("level", key);
        service.sendBroadcast(intent);
    }

    // the "0" suffix on the light name switches it off
    void closeLight(String key) {
        Intent intent = new Intent("com.mediatek.factorymode.backlight.JZN_BACKLIGHT_STATE_CHANGE");
        intent.putExtra("level", key+ "0");
        service.sendBroadcast(intent);
    }

    @Override
    public boolean updateLed() {
        // The first match wins, and the result of setLed is ignored, so the method always returns
        // true. With nothing active, the final branch uses setLed(1).
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        }else if(service.isRecordingVideo()){
            Log.i(TAG, "updateLed:video");
            setLed(2);
        }else if(service.isRecordingAudio()){
            Log.i(TAG, "updateLed:audio");
            setLed(4);
        } else{
            Log.i(TAG, "updateLed:normal");
            setLed(1);
        }
        return true;
    }
}
