/*
 * Maps hotkey broadcasts to PocService actions: PTT start and stop, side keys that act on short or
 * long press, SOS on long press, and a channel key that picks a group by number. Short and long
 * presses are told apart with the inherited isShortPress flag: down sets it, a long event clears
 * it, and up acts only if it is still set. The LEDs are switched by separate on and off broadcast
 * actions.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class T260 extends DeviceHandler {

    private static final String TAG = "T260";
    private ZfyJWm9.LongClickCallback longClickCallback;

    public T260(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("alk.hotkey.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("alk.hotkey.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("alk.hotkey.p1.down".equals(action)) {
            // p1 and p2 share the one isShortPress flag, so a press on one key between the other's
            // down and up changes what the other's release does.
            isShortPress = true;
            return true;
        } else if ("alk.hotkey.p1.long".equals(action)) {
            isShortPress = false;
            return true;
        } else if ("alk.hotkey.p1.up".equals(action)) {
            if (isShortPress) {
                service.playPreviousVoiceInNumber(10);
            }
            return true;
        } else if ("alk.hotkey.p2.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("alk.hotkey.p2.up".equals(action)) {
            if (isShortPress) {
                service.voiceNameAndGroup(true);
                service.voiceBattery(false);
            }
            return true;
        } else if ("alk.hotkey.p2.long".equals(action)) {
            isShortPress = false;
            // The long action fires while the key is still held, and clearing the flag keeps the
            // following up from also voicing name and battery.
            service.voiceExpireDate(true);
            return true;
        } else if ("alk.hotkey.sos.down".equals(action)) {
            return true;
        } else if ("alk.hotkey.sos.long".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("alk.hotkey.sos.up".equals(action)) {
            return true;
        } else if ("alk.hotkey.channel".equals(action)) {
            // map the channel key code to a group number
            int keyCode = intent.getIntExtra("key", 0);
            // Example: key 190 becomes 15 and key 135 becomes 5; values below 131 pass unchanged,
            // and a missing extra stays 0 and selects nothing.
            if (keyCode >= 188) {
                keyCode = keyCode - 175;
            } else if (keyCode >= 131) {
                keyCode = keyCode - 130;
            }
            if (keyCode > 0) {
                service.selectGroup(keyCode);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int state) {
        if (state == 1) {
            AndroidUtil.sendBroadcast(service, "com.myt.redled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.myt.redled.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            AndroidUtil.sendBroadcast(service, "com.myt.greenled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.myt.greenled.off");
        }
        return true;
    }
}
