/*
 * Maps this device's PTT key and three side keys to service actions and sets its LEDs through
 * broadcasts. Each side key uses the inherited isShortPress flag: down sets it, longpress clears
 * it, and up runs the short action only if the flag is still set. updateLed picks one LED state by
 * a fixed priority: talking, recording, charging, then idle.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class T640A extends DeviceHandler {

    private static final String TAG = T640A.class.getSimpleName();

    public T640A(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // PTT press and release go straight to the service, with no version or group checks.
        if ("android.intent.action.PTT.down".equals(action)) {
            service.OnStartPtt();
            return true;
        }

        else if ("android.intent.action.PTT.up".equals(action)) {
            service.OnEndPtt();
            return true;
        }

        else if ("com.android.extKey.one.down".equals(action)) {
            isShortPress = true;
            return true;
        }
        else if ("com.android.extKey.one.shortpress".equals(action)) {
            return true;
        }
        else if ("com.android.extKey.one.longpress".equals(action)) {
            // A long press toggles single-call mode and cancels the short action on release.
            isShortPress = false;
            service.switchSingleCallMode();
            return true;
        }
        else if ("com.android.extKey.one.up".equals(action)) {
            if (isShortPress) {
                // In single-call mode without a temporary group the key steps to the previous
                // user; otherwise it speaks the name and group.
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectPreviousUser();
                } else {
                    service.voiceNameAndGroup(true);
                }
            }
            return true;
        }


        else if ("com.android.extKey.two.down".equals(action)) {
            isShortPress = true;
            return true;
        }
        else if ("com.android.extKey.two.shortpress".equals(action)) {
            return true;
        }
        else if ("com.android.extKey.two.longpress".equals(action)) {
            // A long press on key two only cancels the short action.
            isShortPress = false;
            return true;
        }
        else if ("com.android.extKey.two.up".equals(action)) {
            if (isShortPress) {
                // A short press selects the next user in single-call mode without a temporary
                // group; otherwise it calls playNextVoiceInNumber(10).
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectNextUser(true);
                } else {
                    service.playNextVoiceInNumber(10);
                }
            }
            return true;
        }


        else if ("com.android.extKey.three.down".equals(action)) {
            isShortPress = true;
            return true;
        }
        else if ("com.android.extKey.three.shortpress".equals(action)) {
            return true;
        }
        else if ("com.android.extKey.three.longpress".equals(action)) {
            isShortPress = false;
            service.voiceBattery(true);
            return true;
        }
        else if ("com.android.extKey.three.up".equals(action)) {
            if (isShortPress) {
                service.voiceAccount(true);
            }
            return true;
        }

        // Actions not handled here return false.
        return false;
    }

    /**
     * 设置红灯
     * @param state 1点亮红灯,0熄灭红灯
     */
    @Override
    public boolean setRedLed(int state) {
        // Any state other than 1 sends the off broadcast.
        if (state == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
        }
        return true;
    }

    /**
     * 设置绿灯
     * @param state 1点亮绿灯,0熄灭绿灯
     */
    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // This device talking alone is checked before the speaker count, and recording video or
        // audio outranks charging. Example: not talking, recording audio and charging gives
        // startLedTimer(4).
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        } else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            // Charging at 100 percent gives setLed(1); below 100 percent it gives setLed(2).
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
        } else {
            // When idle, the LED is turned off either way; when online, the login broadcast is
            // sent again on every updateLed call that reaches this point.
            if (service.isOnLine()) {
                setLed(0);
                Log.i(TAG, "updateLed:OnLine");
                AndroidUtil.sendBroadcast(service, "com.dfl.login");
            } else {
                Log.i(TAG, "updateLed:OFF");
                setLed(0);
            }
        }
        return true;
    }
}
