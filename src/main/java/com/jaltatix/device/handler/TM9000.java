/*
 * Handles TM9000 keys from two sources: action broadcasts in onReceive and KeyEvents in handleKey.
 * PTT broadcasts start and end talk, the pttUp and pttDown keys step groups, and a long BSOS press
 * sends SOS. P3 and FNEX releases play voice prompts only while the service runs in the
 * foreground. The LED, laser and flash setters write 1 or 0 to sysfs brightness files through
 * AndroidUtil.writeToDevice.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class TM9000 extends DeviceHandler {
    private static final String TAG = TM9000.class.getSimpleName();

    public TM9000(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "action" + action);
        if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        }else if("android.intent.action.pttUp.down".equals(action)){
            service.enterNextGroup();
            return true;
        }else if(action.equals("android.intent.action.pttDown.down")) {
            service.enterPreviousGroup();
            return true;
        }

        // 对讲按钮
        if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.BSOS.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.BSOS.long".equals(action)) {
            // SOS is sent only on the platform's long action; a short BSOS press does nothing.
            service.sendSOSData();
            return true;
        } else if ("android.intent.action.BSOS.up".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.P1volume.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.P1volume.long".equals(action)) {
            return true;
        } else if ("android.intent.action.P1volume.up".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.P2.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.P2.long".equals(action)) {
            return true;
        } else if ("android.intent.action.P2.up".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.P3.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.P3.long".equals(action)) {
            return true;
        } else if ("android.intent.action.P3.up".equals(action)) {
            isShortPress = true;
            // A P3 release calls playPreviousVoiceInNumber(10), but only when
            // isRunningForeground() is true.
            if (service.isRunningForeground()) {
                service.playPreviousVoiceInNumber(10);
            }
            return true;
        } else if ("android.intent.action.FNEX.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.FNEX.long".equals(action)) {
            return true;
        } else if ("android.intent.action.FNEX.up".equals(action)) {
            isShortPress = true;
            if (service.isRunningForeground()) {
                // In the foreground, a FNEX release calls voiceNameAndGroup(true) and then
                // voiceBattery(false).
                service.voiceNameAndGroup(true);
                service.voiceBattery(false);
            }
            isShortPress = true;
            return true;
        } else if ("android.intent.action.knob.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.knob.long".equals(action)) {
            return true;
        } else if ("android.intent.action.knob.up".equals(action)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // Reads the action and key code from the KeyEvent passed in by the caller.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        event.getRepeatCount();

        // F1 and F2 act on ACTION_UP. Their ACTION_DOWN, and any other action, is consumed with
        // nothing done, so both halves of the press are swallowed. All other keys return false.
        if (keyCode == KeyEvent.KEYCODE_F1) {
            if (action == KeyEvent.ACTION_DOWN) {
            } else if (action == KeyEvent.ACTION_UP) {
                // F1 release calls enterGroupMode.
                service.enterGroupMode();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_F2) {
            if (action == KeyEvent.ACTION_DOWN) {
            } else if (action == KeyEvent.ACTION_UP) {
                // F2 release calls toggleSingleMode(2).
                service.toggleSingleMode(2);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setRedLed(int flag) {
        // Flag 1 writes "1" to the red LED brightness file; any other value writes "0".
        if(flag==1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/red/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }

        return true;
    }

    @Override
    public boolean setGreenLed(int flag) {
        // Same 1-or-0 rule for the green LED file.
        if(flag==1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean setLaser(int flag) {
        // Same 1-or-0 rule, applied to the laser indicator's brightness file.
        if(flag==1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/ray-led-indicator/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ray-led-indicator/brightness");
        }
        return true;
    }

    @Override
    public boolean setFlash(int flag) {
        // Same 1-or-0 rule, applied to the torch brightness file.
        if(flag==1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/et-torchlight/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/et-torchlight/brightness");
        }
        return true;
    }


}
