/*
 * Controls this device's red, green and blue LEDs and picks the LED state from charging, network,
 * talk and online status. The constructor writes "none" to the blue LED trigger once. Red and
 * green are written straight to sysfs brightness nodes when the build model or board matches one
 * of three values, and otherwise they are requested by broadcast.
 */
package com.jaltatix.device.handler;

import android.os.BatteryManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class T60 extends DeviceHandler {

    public T60(PocService service) {
        super(service);
        AndroidUtil.writeToDevice("none", "sys/class/leds/blue/trigger");
    }

    /**
     * 设置红灯
     * @param state 1点亮红灯,0熄灭红灯
     */
    @Override
    public boolean setRedLed(int state) {
        // Logs only whether the model is T60K, not which branch runs.
        Log.i("T60", "setRedLed:" + Build.MODEL.equals("T60K"));
        // In both branches, any state other than 1 turns the LED off.
        if (Build.MODEL.equals("T60K") || Build.MODEL.equals("kirisunT60H") || Build.BOARD.equals("t60h")) {
            if (state == 1) {
                AndroidUtil.writeToDevice(1, "/sys/class/leds/red/brightness");
            } else {
                AndroidUtil.writeToDevice(0, "/sys/class/leds/red/brightness");
            }
        } else {
            if (state == 1) {
                AndroidUtil.sendBroadcast(service, "com.dfl.redled.on");
            } else {
                AndroidUtil.sendBroadcast(service, "com.dfl.redled.off");
            }
        }
        return true;
    }

    /**
     * 设置绿灯
     * @param state 1点亮绿灯,0熄灭绿灯
     */
    @Override
    public boolean setGreenLed(int state) {
        if (Build.MODEL.equals("T60K") || Build.MODEL.equals("kirisunT60H") || Build.BOARD.equals("t60h")) {
            if (state == 1) {
                AndroidUtil.writeToDevice(1, "/sys/class/leds/green/brightness");
            } else {
                AndroidUtil.writeToDevice(0, "/sys/class/leds/green/brightness");
            }
        } else {
            if (state == 1) {
                AndroidUtil.sendBroadcast(service, "com.dfl.greenled.on");
            } else {
                AndroidUtil.sendBroadcast(service, "com.dfl.greenled.off");
            }
        }
        return true;
    }

    @Override
    public boolean updateLed() {

        Log.i("T60", "getSpeakerId:" + service.getSpeakerIds());
        // While charging, isBatteryCharging chooses setLed(2) and otherwise setLed(1). When not
        // charging and there is no network, the result is setLed(2). With a network, talk state
        // gives a steady setLed, and an idle online device starts the four-argument timer.
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            if (service.isBatteryCharging()) {
                setLed(2);
            } else {
                setLed(1);
            }
        } else {
            if (AndroidUtil.isNetWorkConnected(service)) {
                if (service.getSpeakerIds().size() > 0) {
                    if (service.isOnlySelfSpeaker()) {
                        Log.i("updateLed", "self talk");
                        setLed(2);
                    } else {
                        Log.i("updateLed", "other talk");
                        setLed(1);
                    }
                } else {
                    // An idle device that is connected but not online gets no LED call, so it
                    // keeps its previous LED state.
                    if (service.isOnLine()) {
                        startLedTimer(1, 1000, 1, 4);
                    }
                }
            } else {
                setLed(2);
            }
        }
        return true;
    }

}
