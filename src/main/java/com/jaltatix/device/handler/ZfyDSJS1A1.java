/*
 * Maps this device's PTT and side-key broadcasts to PocService actions. It drives the laser, night
 * vision and the red, green and blue indicator LEDs by writing 1 or 0 to sysfs files through
 * AndroidUtil.writeToDevice. onReceive returns true for each recognised action and false for
 * anything else. The setters map status 1 to on and any other value to off, and return true
 * whatever the write did.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class ZfyDSJS1A1 extends DeviceHandler {
    public ZfyDSJS1A1(PocService pocService) {
        super(pocService);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Comparing with the constant first makes a null action fall through to false instead of
        // throwing.
        if ("com.android.PTT.ACTION_DOWN".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.android.PTT.ACTION_UP".equals(action)) {
            service.OnEndPtt();
            return true;
        }
        if ("com.android.POC.PHOTO.CLICK".equals(action)) {
            service.takePhoto();
            return true;
        } else if ("com.android.POC.PHOTO.LONGPRESS".equals(action)) {
            service.endTakePhoto();
            return true;
        } else if ("com.android.POC.AUDIO.CLICK".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("com.android.POC.AUDIO.LONGPRESS".equals(action)) {
            service.markImportantVideo();
            return true;
        } else if ("com.android.POC.VIDEO.CLICK".equals(action)) {
            service.switchRecordVideo();
            return true;
        } else if ("com.android.POC.VIDEO.LONGPRESS".equals(action)) {
            service.switchUploadVideo();
            return true;
        } else if ("com.android.POC.TIP.CLICK".equals(action)) {
            service.switchFlash();
            return true;
        } else if ("com.android.POC.TIP.LONGPRESS".equals(action)) {
            service.switchLaser();
            return true;
        } else if ("com.android.POC.SOS.CLICK".equals(action)) {
            return true;
        } else if ("com.android.POC.SOS.LONGPRESS".equals(action)) {
            service.sendSOSData();
            return true;
        }

        return false;
    }

    @Override
    public boolean setLaser(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice(1, "/sys/kernel/infrared_ctrl/laserctrl");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/kernel/infrared_ctrl/laserctrl");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        // The two writes are inverted. On writes 1 to the infrared control and 0 to the itmotor
        // file, off writes 0 and 1, so both files change on every call.
        if(status == 1) {
            AndroidUtil.writeToDevice(1, "sys/kernel/infrared_ctrl/infraredctrl");

            AndroidUtil.writeToDevice(0, "/sys/kernel/vanzo_misc_ctrl/itmotor");
        } else {
            AndroidUtil.writeToDevice(0, "sys/kernel/infrared_ctrl/infraredctrl");

            AndroidUtil.writeToDevice(1, "/sys/kernel/vanzo_misc_ctrl/itmotor");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int ledData) {
        // Each LED has its own sysfs file: writing 1 lights it and 0 clears it, with no state
        // shared between colours.
        if (ledData == 1) {
            AndroidUtil.writeToDevice(1, "/sys/class/awleds/indicator/red");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/awleds/indicator/red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int ledData) {
        if (ledData == 1) {
            AndroidUtil.writeToDevice(1, "/sys/class/awleds/indicator/green");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/awleds/indicator/green");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int ledData) {
        if (ledData == 1) {
            AndroidUtil.writeToDevice(1, "/sys/class/awleds/indicator/blue");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/awleds/indicator/blue");
        }
        return true;
    }
}
