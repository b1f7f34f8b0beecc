/*
 * Maps this device's PTT key, two side keys, OK long press and channel hotkeys to service actions,
 * and sets its LEDs through broadcasts. Side keys follow the inherited isShortPress scheme: down
 * sets the flag, longpress clears it, and up acts only if it is still set. updateLed uses the same
 * priority as the T640A handler: talking, recording, charging, then idle.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class T710A extends DeviceHandler {

    private static final String TAG = T710A.class.getSimpleName();
    private KeyPressHandler.LongClickCallback longClickCallback;

    public T710A(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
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
            // The longpress broadcast clears isShortPress here, so the action on up runs only
            // when down is followed by up with no longpress broadcast between them.
            isShortPress = false;
            return true;
        }
        else if ("com.android.extKey.one.up".equals(action)) {
            if (isShortPress) {
                service.playPreviousVoiceInNumber(10);
            }
            return true;
        }


        else if ("com.android.extKey.two.down".equals(action)) {
            isShortPress = true;
            return true;
        }
        else if ("com.android.extKey.two.up".equals(action)) {
            // A short press speaks the name and group, then the battery; the two calls pass
            // different flags, true and then false.
            if (isShortPress) {
                service.voiceNameAndGroup(true);
                service.voiceBattery(false);
            }
            return true;
        }
        else if ("com.android.extKey.two.longpress".equals(action)) {
            // A long press speaks the expiry date and suppresses the short action on release.
            isShortPress = false;
            service.voiceExpireDate(true);
            return true;
        }

        else if ("android.intent.action.ok.longpress".equals(action)) {
            // The menu opens only when the screen is on and the main view exists and has window
            // focus; otherwise the broadcast is still consumed.
            if (AndroidUtil.isScreenOn(context)) {
                if (service.getMainView() != null && service.getMainView().hasWindowFocus()) {
                    service.getMainView().getGroupViewManager().showMenu();
                }
            }
            return true;
        }


        else if ("alk.hotkey.channel".equals(action)) {
            // Hotkey codes are mapped to group numbers: 188 and above subtract 175 (188 gives 13),
            // 131 to 187 subtract 130 (131 gives 1, 187 gives 57), and lower values pass through
            // unchanged. Only results above 0 select a group, which excludes a missing extra.
            int groupId = intent.getIntExtra("key", 0);

            if (groupId >= 188) {
                groupId = groupId - 175;
            } else if (groupId >= 131) {
                groupId = groupId - 130;
            }
            if (groupId > 0) {
                service.selectGroup(groupId);
            }
            return true;
        }

        // Unhandled actions return false.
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
        // Talking by this device alone is checked before the speaker count, and recording outranks
        // charging. Example: another user talking while video is recording gives setLed(1).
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
            // At 100 percent charge the result is setLed(1); below 100 percent it is setLed(2).
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
        } else {
            // When idle, the LED is always turned off; when online, the login broadcast is also
            // sent again on each call that reaches this point.
            if (service.isOnLine()) {
                Log.i(TAG, "updateLed:OnLine");
                setLed(0);
                AndroidUtil.sendBroadcast(service, "com.dfl.login");
            } else {
                Log.i(TAG, "updateLed:OFF");
                setLed(0);
            }
        }
        return true;
    }
}
