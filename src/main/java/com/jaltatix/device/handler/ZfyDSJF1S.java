/*
 * Maps this device's key broadcast actions to PocService operations. It also drives the LEDs,
 * warning lights, flash and night vision by writing "1" or "0" through AndroidUtil.writeToDevice
 * into files under one quec-gpio sysfs directory. onReceive gets each incoming action and returns
 * whether it handled it. Each set* override takes a mode where 1 means on and any other value
 * means off. No state is kept here, so each call writes the file directly and always reports
 * success.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class ZfyDSJF1S extends DeviceHandler {
    private static final String TAG = "ZfyDSJF1S";
    public ZfyDSJF1S(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Short and long presses arrive as separate action strings, so each branch maps one action
        // to one service call and no press timing is tracked here.
        if ("android.action.PTT_LONG_PRESSED".equals(action)) {
            service.OnStartPtt();
        } else if ("android.action.PTT_RELEASED".equals(action)) {
            service.OnEndPtt();
        } else if ("android.action.SOS_PRESSED".equals(action)) {

        } else if ("android.action.SOS_LONG_PRESSED".equals(action)) {
            service.sendSOSData();
        } else if ("android.action.VIDEO_PRESSED".equals(action)) {
            service.switchRecordVideo();
        } else if ("android.action.VIDEO_LONG_PRESSED".equals(action)) {
            service.switchUploadVideo();
        } else if ("android.action.F3_SHORT".equals(action)) {
            service.markImportantVideo();
        } else if ("android.action.F3_LONG".equals(action)) {
            service.switchNightVision();
        } else if ("android.action.AUDIO_PRESSED".equals(action)) {
            service.switchRecordAudio();
        } else if ("android.action.AUDIO_LONG_PRESSED".equals(action)) {
            service.switchWarningLightTimer();
        } else if ("android.action.CAMERA_PRESSED".equals(action)) {
            service.takePhoto();
        } else if ("android.action.CAMERA_LONG_PRESSED".equals(action)) {
            service.endTakePhoto();
        } else {
            // Returning false tells the caller the action was not one of this device's keys.
            return false;
        }
        return true;
    }

    @Override
    public boolean setFlash(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/white_led_en");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/white_led_en");
        }
        return true;
    }

    /**
     * Returns a fixed value to the base handler; the cut-off value is ten above the cut-on value
     * returned below.
     */
    @Override
    public int getRedCutOff() {
        return 100;
    }

    @Override
    public int getRedCutOn() {
        return 90;
    }

    @Override
    public boolean setRedLed(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/red_led_en");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/red_led_en");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/green_led_en");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/green_led_en");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/yellow_led_en");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/yellow_led_en");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/gpiob_en");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/gpiob_en");
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/gpioc_en");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/gpioc_en");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int mode) {
        // The two files are written in opposite senses. Turning night vision on writes 0 to
        // ir_motor_on and 1 to ir_led_on, and turning it off writes the reverse, so both files
        // change on every call.
        if (mode == 1) {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/ir_motor_on");
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/ir_led_on");
        } else {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/ir_motor_on");
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/ir_led_on");
        }
        return true;
    }
}
