/*
 * Maps broadcast actions from the push-to-talk and SOS buttons onto PocService calls, and switches
 * the red, green, laser-indicator and torch lights by writing "1" or "0" into their brightness
 * files under /sys/class/leds. onReceive returns true only for the three actions it recognises, so
 * any other action is reported back as unhandled. Every light setter returns true whatever the
 * write does.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * A6L 設備業務處理
 * 負責 A6L 設備的 BroadcastReceiver 按鈕事件處理和 LED 控制
 */
public class A6L extends DeviceHandler {

    private static final String TAG = A6L.class.getSimpleName();

    // 上次告警時間
    private long lastPowerAlarmTime = 0;

    public A6L(PocService service) {
        super(service);
    }

 /**************************************** 按鈕事件處理 ********************************************/

    /**
     * A6L 設備 BroadcastReceiver 事件處理入口
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "action" + action);

        // 對講按鈕（短按開始，釋放結束）
        if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;

        } else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;

        // SOS 按鈕（發送 SOS）
        } else if ("android.intent.action.sos".equals(action)) {
            // SOS is sent on the first broadcast with no hold timing, unlike the SOS keys in the
            // other handlers here, which need a long press.
            service.sendSOSData();
            return true;
        }

        return false;
    }

  /**************************************** LED 控制 ********************************************/

    @Override
    public boolean setRedLed(int value) {
        // Only exactly 1 switches the light on; any other value, such as 2 or -1, writes "0" and
        // turns it off. The same rule holds for the green, laser and torch setters below.
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/red/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean setLaser(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/ray-led-indicator/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ray-led-indicator/brightness");
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/et-torchlight/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/et-torchlight/brightness");
        }
        return true;
    }

}
