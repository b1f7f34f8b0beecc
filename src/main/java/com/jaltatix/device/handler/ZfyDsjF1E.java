/*
 * Maps key broadcasts to PocService actions and passes light and night-vision settings straight to
 * the DeviceManager obtained from ApiManager. The key events already arrive as distinct pressed,
 * released and long-pressed actions, so no press timing or isShortPress flag is used. The model
 * name is checked on every broadcast and selects between two dispatch tables. Outside DSJ_F1E_OMX,
 * two extra actions set the infrared LED and IR cut directly from an intent extra.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.service.lg.ApiManager;
import com.service.lg.DeviceManager;

public class ZfyDsjF1E extends DeviceHandler {
    private final static String TAG = ZfyDsjF1E.class.getSimpleName();
    private DeviceManager deviceManager;

    public ZfyDsjF1E(PocService service) {
        super(service);
        deviceManager = ApiManager.getInstance(service).getDeviceManager();
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // On DSJ_F1E_OMX only PTT acts. Every other key broadcast is consumed without action, and
        // the com.jaltatix.test actions are not recognised.
        if (Build.MODEL.equals("DSJ_F1E_OMX")) {
            if ("com.ok.ptt.action.down".equals(action)) {
                service.OnStartPtt();
                return true;
            } else if ("com.ok.ptt.action.STOP".equals(action)) {
                service.OnEndPtt();
                return true;
            } else if ("android.action.CAMERA_PRESSED".equals(action)) {
                return true;
            } else if ("android.action.CAMERA_LONG_PRESSED".equals(action)) {
                return true;
            } else if ("android.action.AUDIO_PRESSED".equals(action)) {
                return true;
            } else if ("android.action.AUDIO_LONG_PRESSED".equals(action)) {
                return true;
            } else if ("android.action.FILE_RELEASED".equals(action)) {
                return true;
            } else if ("android.action.FILE_LONG_RELEASED".equals(action)) {
                return true;
            } else if ("android.action.VIDEO_PRESSED".equals(action)) {
                return true;
            } else if ("android.action.VIDEO_LONG_PRESSED".equals(action)) {
                return true;
            } else if ("android.action.MODE_RELEASED".equals(action)) {
                return true;
            } else if ("android.action.MODE_LONG_PRESSED".equals(action)) {
                return true;
            }
            return false;
        } else {
            if ("com.ok.ptt.action.down".equals(action)) {
                service.OnStartPtt();
                return true;
            } else if ("com.ok.ptt.action.STOP".equals(action)) {
                service.OnEndPtt();
                return true;
            } else if ("android.action.CAMERA_PRESSED".equals(action)) {
                service.takePhoto();
                return true;
            } else if ("android.action.CAMERA_LONG_PRESSED".equals(action)) {
                service.endTakePhoto();
                return true;
            } else if ("android.action.AUDIO_PRESSED".equals(action)) {
                service.switchRecordAudio();
                return true;
            } else if ("android.action.AUDIO_LONG_PRESSED".equals(action)) {
                return true;
            } else if ("android.action.FILE_RELEASED".equals(action)) {
                service.markImportantVideo();
                return true;
            } else if ("android.action.FILE_LONG_RELEASED".equals(action)) {
                service.switchWarningLightTimer();
                return true;
            } else if ("android.action.VIDEO_PRESSED".equals(action)) {
                service.switchRecordVideo();
                return true;
            } else if ("android.action.VIDEO_LONG_PRESSED".equals(action)) {
                service.switchUploadVideo();
                return true;
            } else if ("android.action.MODE_RELEASED".equals(action)) {
                service.switchNightVision();
                return true;
            } else if ("android.action.MODE_LONG_PRESSED".equals(action)) {
                service.sendSOSData();
                return true;
            } else if ("com.jaltatix.test3".equals(action)) {
                // If the intent has no "status" extra, it defaults to 0 and is passed unchanged to
                // setInfraredLed; test4 does the same for setIrCut.
                int value = intent.getIntExtra("status", 0);
                deviceManager.setInfraredLed(value);
                return true;
            } else if ("com.jaltatix.test4".equals(action)) {
                int value = intent.getIntExtra("status", 0);
                deviceManager.setIrCut(value);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setFlash(int status) {
        // Unlike the other device handlers, the status is forwarded as is rather than reduced to
        // on/off, so values other than 0 and 1 reach the DeviceManager.
        deviceManager.setWhiteLed(status);
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        Log.i(TAG, "setNightVision:" + status);
        if (status == 1) {
            // The infrared LED and IR cut always receive opposite values: on gives LED 1 and IR
            // cut 0, and off gives LED 0 and IR cut 1.
            deviceManager.setInfraredLed(1);
            deviceManager.setIrCut(0);
        } else {
            deviceManager.setInfraredLed(0);
            deviceManager.setIrCut(1);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        Log.i(TAG, "setRedLed:" + status);
        // Like the green LED and the strobes below, the red LED receives status unchanged, so the
        // caller decides what each value means.
        deviceManager.setLedRed(status);
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        Log.i(TAG, "setGreenLed:" + status);
        deviceManager.setLedGreen(status);
        return true;
    }

    @Override
    public boolean setRedWarningLight(int status) {
        deviceManager.setExposureRedLed(status);
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int status) {
        deviceManager.setExposureBlueLed(status);
        return true;
    }

    @Override
    public boolean updateLed() {
        // The first true condition decides the LED state, so an active speaker overrides any
        // recording indication.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            // Video and audio recording start the LED timer with different arguments (2 and 4),
            // which keeps the two modes distinguishable.
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        } else {
            setLed(0);
        }
        // Always returns true, even if the setLed or startLedTimer call reported failure.
        return true;
    }
}
