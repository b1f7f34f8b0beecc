/*
 * Maps this device's broadcasts to PocService: PTT, photo on camera release, SOS on key down, name
 * and group announcement on F8 release, and a single call toggle on a long switch press. Each LED
 * setter sends its colour's open broadcast for value 1, and both send the same close broadcast for
 * any other value. updateLed checks conditions in a fixed priority order and stops at the first
 * match.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class TieTong_T8 extends DeviceHandler {

    private static final String TAG = TieTong_T8.class.getSimpleName();

    public TieTong_T8(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.ptt.down")) {
            service.OnStartPtt();
            return true;
        }

        if (action.equals("android.intent.action.ptt.up")) {
            service.OnEndPtt();
            return true;
        }

        if (action.equals("com.android.action.camera.down")) {
            // The flag is set here, but the up event below takes a photo whether or not it is set.
            isShortPress = true;
            return true;
        }

        if (action.equals("com.android.action.camera.up")) {
            service.takePhoto();
            return true;
        }

        if (action.equals("com.yl.sos.keyup")) {
            return true;

        }

        if (action.equals("com.yl.sos.keydown")) {
            service.sendSOSData();
            return true;
        }

        if (action.equals("com.android.intent.action.F8.down")) {
            return true;
        }

        if (action.equals("com.android.intent.action.F8.up")) {
            // Announces name and group on F8 release; the down event is only consumed.
            service.voiceNameAndGroup(true);
            return true;
        }

        if (action.equals("com.android.action.SWITCH.longpress")) {
            service.switchSingleCallMode();
            return true;
        }

        return false;
    }

    @Override
    public boolean setRedLed(int value) {
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "com.android.action.led.open.red");
        } else {
            AndroidUtil.sendBroadcast(service, "com.android.action.led.close");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "com.android.action.led.open.green");
        } else {
            AndroidUtil.sendBroadcast(service, "com.android.action.led.close");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            // While charging, setLed(1) is used at exactly 100% and setLed(2) below it. Example:
            // 100 gives 1 and 99 gives 2. The result of setLed is ignored and true is returned.
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
            return true;
        }

        // Own talk and others talking are checked only when the battery is not charging.
        if (service.isOnlySelfSpeaker()) {//自己在讲话
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        }

        if (service.getSpeakerIds().size() > 0) {//有别人在讲话
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        }

        // Video recording is checked before audio, so when both are active the video pattern is
        // shown.
        if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return startLedTimer(2);
        }

        if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return startLedTimer(4);
        }

        // Low battery outranks online. Example: 15% while online starts startLedTimer(2, 1000, 1,
        // 3), and 16% while online starts startLedTimer(1, 1000, 1, 3).
        if (service.getCurrentPowerPercent() <= 15) {
            Log.i(TAG, "updateLed:OnLine");
            return startLedTimer(2, 1000, 1, 3);
        } else if (service.isOnLine()) {
            Log.i(TAG, "updateLed:OnLine");
            return startLedTimer(1, 1000, 1, 3);
        }

        // Reached only when offline with more than 15% battery and nothing else active.
        Log.i(TAG, "updateLed:OFF");
        return startLedTimer(1, 500, 1, 1);
    }
}
