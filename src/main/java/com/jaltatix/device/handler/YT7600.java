/*
 * Handles this device's PTT and SOS key broadcasts and drives its red and green LEDs by writing to
 * files under sys/class/leds. onReceive passes PTT presses to the service and sends SOS data when
 * the SOS key is released. updateLed chooses a steady LED state or a timed pattern from the
 * service's talk, recording and online state, using setLed and startLedTimer from DeviceHandler.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class YT7600 extends DeviceHandler {


    private static final String TAG = "YT7600";

    public YT7600(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("com.android.SOS_KEY_DOWN")) {

            // The SOS press is consumed without action, because the SOS data is sent only on
            // release.
            return true;
        } else if (action.equals("com.android.SOS_KEY_UP")) {
            service.sendSOSData();
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int low) {
        // Any value other than 1, including 0 or 2, writes "0" and switches the LED off; the
        // method always reports true.
        if (low == 1) {
            AndroidUtil.writeToDevice("1" ,"sys/class/leds/red/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int low) {
        if (low == 1) {
            AndroidUtil.writeToDevice("1" ,"sys/class/leds/green/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The checks run in priority order and the first match wins. For example, talking while
        // recording video gives setLed(2) rather than the video timer, and an offline device with
        // nothing active gets setLed(0).
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return startLedTimer(4,1000,1,3);
        } else if (service.isOnLine()) {
            Log.i(TAG, "updateLed:audio");
            return startLedTimer(1,1000,1,3);
        } else {
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }

    @Override
    public boolean handleKey(KeyEvent keyEvent) {
        // Every key event is reported as not handled.
        return false;
    }
}
