/*
 * Turns one device's key and sensor broadcasts into service actions, and drives its LEDs, laser,
 * night vision and flash through sysfs nodes under one misc platform device. Construction writes
 * empty strings to two of those nodes before any broadcast is handled. onReceive returns true for
 * every action it recognises, including two that do nothing, and false otherwise. Each setter
 * writes 1 only for status 1 and 0 for anything else, except night vision, which writes 2 when on.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyRelativeLayout;

public class ZfyZXAN9 extends DeviceHandler {
    private static final String TAG = ZfyZXAN9.class.getSimpleName();

    public ZfyZXAN9(PocService service) {
        super(service);

        // Runs once per instance, right after the base constructor, and writes an empty string to
        // both nodes.
        AndroidUtil.writeToDevice("", "/sys/devices/platform/zzx-misc/police_num_stats");
        AndroidUtil.writeToDevice("", "/sys/devices/platform/zzx-misc/gps_stats");
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("zzx_action_capture".equals(action)) {
            // A missing extra reads as 0: state 2 takes a photo, 0 ends the capture, and any other
            // value is consumed with no action.
            int state = intent.getIntExtra("zzx_state", 0);
            if (state == 2) {
                service.takePhoto();
            } else if (state == 0) {
                service.endTakePhoto();
            }
            return true;
        } else if ("zzx_action_record".equals(action)) {
            boolean state = intent.getBooleanExtra("zzx_state", false);
            // Only a false state toggles recording, and a missing extra also reads as false so it
            // toggles too; true is consumed without action.
            if (state == false) {
                service.switchRecordVideo();
            }
            return true;
        } else if ("zzx_action_mic".equals(action)) {
            // Clears the shared static short-press flag on the layout class before starting the
            // action, as the SOS branch also does.
            MyRelativeLayout.isRelativeShortPress = false;
            service.switchRecordAudio();
            return true;
        } else if ("com.yl.operate.imp".equals(action)) {
            service.markImportantVideo();
            return true;
        } else if ("com.yl.sos.alert".equals(action)) {
            MyRelativeLayout.isRelativeShortPress = false;
            service.sendSOSData();
            return true;
        } else if ("com.yl.ptt.keydown".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.yl.ptt.keyup".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.yl.lazer.keydown".equals(action)) {
            // Laser key events, including the action spelt ketup, are consumed without any action.
            return true;
        } else if ("com.yl.lazer.ketup".equals(action)) {
            return true;
        } else if ("com.yl.sensor.lighttrig".equals(action)) {
            String state = intent.getStringExtra("state");
            Log.i(TAG, "lighttrig:" + state);
            // The colour effect changes only when the active camera supports night vision;
            // otherwise the state is only logged. State 1 or 2 selects mono, and any other string
            // selects none.
            if (service.getVideoRecoderManager().isUsingSupportNightVisionCamera()) {
                if (state.equals("1") || state.equals("2")) {
                    service.getVideoRecoderManager().setColorEffect("mono");
                } else {
                    service.getVideoRecoderManager().setColorEffect("none");
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/zzx-misc/red");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/zzx-misc/red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/zzx-misc/green");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/zzx-misc/green");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/zzx-misc/yellow");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/zzx-misc/yellow");
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/zzx-misc/lazer_stats");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/zzx-misc/lazer_stats");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        if (status == 1) {
            // On writes 2, not 1, to the light-trigger node; off writes 0.
            AndroidUtil.writeToDevice("2", "/sys/devices/platform/zzx-misc/lighttrig_stats");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/zzx-misc/lighttrig_stats");
        }
        return true;
    }

    @Override
    public boolean setFlash(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/zzx-misc/flashed");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/zzx-misc/flashed");
        }
        return true;
    }
}
