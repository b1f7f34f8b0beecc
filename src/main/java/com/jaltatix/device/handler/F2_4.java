/*
 * Drives the red and green LEDs by sending broadcast actions, and tracks their state so an off
 * broadcast goes out only for a lit LED. updateLed is replaced with a simpler order: charging
 * state first, then talk state while online, with no blinking patterns.
 */
package com.jaltatix.device.handler;

import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class F2_4 extends DeviceHandler {
    private static final String TAG = "F2_4";
    private boolean isRedLedOFF = true;
    private boolean isGreenLedOFF = true;

    public F2_4(PocService service) {
        super(service);
        // 先开一次再关掉
        AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
        // Sending on and then off at start leaves the red LED off, which matches the initial value
        // of isRedLedOFF.
        AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
    }

    @Override
    public boolean setRedLed(int onOff) {
        if (onOff == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
            isRedLedOFF = false;
        } else {
            // 只有灯亮着时才发送关灯广播
            if (!isRedLedOFF) {
                AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
                isRedLedOFF = true;
            }
        }
        // Always reports success, so the base setYellowLed goes on to call setRedLed and lights
        // both LEDs.
        return true;
    }

    @Override
    public boolean setGreenLed(int onOff) {
        if (onOff == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
            isGreenLedOFF = false;
        } else {
            // 只有灯亮着时才发送关灯广播
            if (!isGreenLedOFF) {
                AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
                isGreenLedOFF = true;
            }
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // Charging wins over talk state: 100 percent shows green and any lower level shows red,
        // whoever is speaking.
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
        } else if (service.GetCurrentState() == PocService.OnLine) {
            if (service.isOnlySelfSpeaker()) {
                Log.i("updateLed", "self talk");
                setLed(2);
            } else if (service.getSpeakerIds().size() > 0) {
                Log.i("updateLed", "other talk");
                setLed(1);
            } else {
                Log.i("updateLed", "LED_OFF");
                setLed(0);
            }
        } else {
            Log.i("updateLed", "LED_OFF");
            setLed(0);
        }
        // Returns true whatever setLed reported.
        return true;
    }
}
