/*
 * Maps this device's press and long-press key broadcasts to PocService actions and drives its
 * LEDs, laser, flash and night vision by writing values to sysfs files. Silent recording mode
 * overrides every light: each setter writes "0" while PocService reports silent recording,
 * whatever status was asked for. startInfraredLightTimer reads the ambient light value and both
 * thresholds from sysfs once a second. updateLed picks one LED pattern from service state by a
 * fixed priority.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJTCLC1A1 extends DeviceHandler {
    private static final String TAG = "ZfyDSJTCLC1A1";

    public ZfyDSJTCLC1A1(PocService pocService) {
        super(pocService);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Toggles silent recording, then turns off the LEDs, night vision, the warning-light timer
        // and the flash. These off calls run whichever way the toggle went, so leaving silent mode
        // also leaves those lights off until something turns them on again.
        if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
            service.getVideoSessionManager().switchSilentRecordVideo();
            setLed(0);
            setNightVision(0);
            stopWarningLightTimer();
            service.getDeviceManager().closeFlash();
            return true;
        } else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
            service.switchRecordVideo();
            return true;
        } else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
            return true;
        } else if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
            service.switchFlash();
            return true;
        } else if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {
            service.takePhoto();
            return true;
        } else if ("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)) {
            return true;
        } else if ("android.intent.action.PRESS_SOS_KEY".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)) {
            service.markImportantVideo();
            return true;
        } else if ("android.intent.action.PRESS_MARK_KEY".equals(action)) {
            return true;
        } else if ("android.intent.action.LONG_PRESS_ADAPTOR_KEY".equals(action)) {
            return true;
        } else if ("android.intent.action.DOWN_PTT_KEY".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.UP_PTT_KEY".equals(action)) {
            service.OnEndPtt();
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // A single Timer per handler: calls after the first do nothing. The polling body is posted
        // to the service handler and only runs while the NightVision preference equals 2.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int value = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                if (value == 2) {
                                    // The raw value and both thresholds are read again on every
                                    // tick, so the thresholds come from the device each time.
                                    // Example: raw 50 with high 40 and low 10 closes night vision,
                                    // raw 5 opens it, and raw 25 leaves it unchanged.
                                    String value1 = AndroidUtil.readFromDevice("/sys/light_if/als_raw");
                                    Log.e(TAG, "value:" + value1);
                                    int lightValue = Integer.parseInt(value1);
                                    String high = AndroidUtil.readFromDevice("/sys/light_if/als_high_thrd");
                                    Log.e(TAG, "high_illum:" + high);
                                    int high_illum = Integer.parseInt(high);
                                    String low = AndroidUtil.readFromDevice("/sys/light_if/als_low_thrd");
                                    Log.e(TAG, "low_illum:" + low);
                                    int low_illum = Integer.parseInt(low);
                                    if(lightValue > high_illum) {
                                        service.closeNightVision(false);
                                    } else if (lightValue < low_illum) {
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                // A failed read or non-numeric text makes parseInt throw; the
                                // exception is logged and that tick is skipped.
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        // Silent recording forces "0" even when status is 1, so no LED can light while it lasts;
        // "6" is the value this code writes for on.
        if (status == 1 && !service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/red");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1 && !service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/green");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/green");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if (status == 1 && !service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/blue");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/blue");
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        // Laser, flash and night vision write "1" for on, unlike the "6" the LEDs use.
        if (status == 1 && !service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/laser_light/on");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/laser_light/on");
        }
        return true;
    }

    @Override
    public boolean setFlash(int status) {
        if (status == 1 && !service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("1", "/sys/light_if/torchlight");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/torchlight");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        // The IR cut file and the IR file are always written together, both 1 or both 0.
        if(status == 1 && !service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("1", "/sys/light_if/cam_ir_cut");

            AndroidUtil.writeToDevice("1", "/sys/light_if/ir");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/cam_ir_cut");

            AndroidUtil.writeToDevice("0", "/sys/light_if/ir");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The first matching condition wins: silent mode, own talk, another speaker, video
        // recording, audio recording, battery status 2, low battery, then the default. Example:
        // recording video while another user talks gives setLed(1), because the speaker check
        // comes before the recording checks.
        if (service.isSilentRecordingMode()) {
            setLed(0);
        } else if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "setTianlongshijiLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "setTianlongshijiLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "setTianlongshijiLed:video");
            startLedTimer(2, 500, 1, 4);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "setTianlongshijiLed:audio");
            startLedTimer(2);
        } else if (service.getLastBatteryStatus() == 2) {
            Log.i("setTianlongshijiLed", "CHARGING");
            if (service.isBatteryCharging()) {
                setLed(4);
            } else {
                setLed(1);
            }
        } else if (service.isLowBattery()) {
            Log.i(TAG, "setTianlongshijiLed:low battery");
            startLedTimer(1);
        } else {
            Log.i(TAG, "setTianlongshijiLed:normal");
            setLed(1);
        }
        return true;
    }
}
