/*
 * Maps the broadcast actions of one body-camera model straight onto PocService calls, and drives
 * its LEDs, IR night vision and warning light by writing values to sysfs nodes through
 * AndroidUtil.writeToDevice. onReceive claims an action by returning true, and returns false for
 * anything it does not recognise. The red and blue warning lights share the single led_bao enable
 * node. updateLed picks one LED state from the service's talk and recording status.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyT20 extends DeviceHandler {
    private static final String TAG = ZfyT20.class.getSimpleName();

    public ZfyT20(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Each recognised action is a one-shot broadcast, so no press timing is tracked here. The
        // PTT pair relies on the keydown and keyup broadcasts arriving in that order.
        if ("com.yl.ptt.keydown".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.yl.ptt.keyup".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("zzx_action_record".equals(action)) {
            service.switchRecordVideo();
            return true;
        } else if ("zzx_action_capture".equals(action)) {
            service.takePhoto();
            return true;
        } else if ("com.yl.sos.alert".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("zzx_action_mic".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("com.yl.operate.imp".equals(action)) {
            service.markImportantVideo();
            return true;
        } else if ("com.yl.caution.light".equals(action)) {
            service.switchWarningLightTimer();
            return true;
        }
        return false;
    }

    @Override
    public boolean setLaser(int value) {
        // Reports success without touching any device node.
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        AndroidUtil.writeToDevice(value, "/sys/class/leds/red/brightness");
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        AndroidUtil.writeToDevice(value, "sys/class/leds/green/brightness");
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        AndroidUtil.writeToDevice(value, "/sys/class/leds/yellow/brightness");
        return true;
    }


    @Override
    public boolean setNightVision(int value) {
        // IR light and IR-cut filter are switched together
        if (value == 1) {
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/light_ir/enable");
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/cam_ir_cut/enable");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/light_ir/enable");
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/cam_ir_cut/enable");

        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        String status = AndroidUtil.readFromDevice("/sys/bus/platform/devices/led_bao/enable");
        // Red counts as on only when the shared node reads exactly "1"; a blue light, written as
        // "2", reads as off here.
        if (status.equals("1")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setBlueWarningLight(int v) {
        // Writing "2" to the node shared with the red light replaces whatever the red light had,
        // and turning blue off with "0" also clears red.
        if (v == 1) {
            AndroidUtil.writeToDevice("2", "/sys/bus/platform/devices/led_bao/enable");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/led_bao/enable");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int v) {
        if (v == 1) {
            AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/led_bao/enable");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/led_bao/enable");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // Branches are checked in priority order and the first match wins. For example, if another
        // speaker talks while video records, the speaker count is checked first, so setLed(1) runs
        // and the video branch is never reached.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            setLed(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            setLed(4);
        } else {
            Log.i(TAG, "updateLed:normal");
            setLed(1);
        }
        return true;
    }
}
