/*
 * Handles key and light control for a device that reports each key as separate broadcast actions
 * for down, up and longPress, so no timer is needed here. Down sets the inherited isShortPress
 * flag. LongPress clears it and runs the hold action. Up runs the tap action only if the flag is
 * still set. Lights, infrared and the warning flash are driven by explicit broadcasts to a
 * receiver in another package, and updateLed picks one LED pattern from service state in a fixed
 * priority order.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyC08 extends DeviceHandler {
    private static final String TAG = "ZfyC08";
    public static final String LightPackageName = "com.yinka.core.service";
    public static long lastSwitchNightTime = 0;

    public ZfyC08(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // The f8 and f10 keys both drive push-to-talk. Unknown actions fall through to false.
        if ("com.android.cusKey.f8.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.android.cusKey.f8.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.android.cusKey.f10.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.android.cusKey.f10.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.android.cusKey.f2.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.f2.up".equals(action)) {
            return true;
        } else if ("com.android.cusKey.f2.longPress".equals(action)) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if ("com.android.cusKey.f1.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.f1.up".equals(action)) {
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        } else if ("com.android.cusKey.f1.longPress".equals(action)) {
            isShortPress = false;
            service.switchUploadVideo();
            return true;
        } else if ("com.android.cusKey.f6.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.f6.up".equals(action)) {
            if (isShortPress) {
                service.markImportantVideo();
            }
            return true;
        } else if ("com.android.cusKey.f6.longPress".equals(action)) {
            isShortPress = false;
            service.switchNightVision();
            return true;
        } else if ("com.android.cusKey.f5.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.f5.up".equals(action)) {
            if (isShortPress) {
                service.switchRecordAudio();
            }
            return true;
        } else if ("com.android.cusKey.f5.longPress".equals(action)) {
            isShortPress = false;
            service.switchWarningLight();
            return true;
        } else if ("com.android.cusKey.f3.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.f3.up".equals(action)) {
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if ("com.android.cusKey.f3.longPress".equals(action)) {
            isShortPress = false;
            service.endTakePhoto();
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int value) {
        if (value == 1) {
            sendBroadcast("android.intent.action.rgb.red.on");
        } else {
            sendBroadcast("android.intent.action.rgb.red.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            sendBroadcast("android.intent.action.rgb.green.on");
        } else {
            sendBroadcast("android.intent.action.rgb.green.off");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int value) {
        if (value == 1) {
            sendBroadcast("android.intent.action.rgb.blue.on");
        } else {
            sendBroadcast("android.intent.action.rgb.blue.off");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int value) {
        if (value == 1) {
            sendBroadcast("android.intent.action.flash.infrared_on");
        } else {
            sendBroadcast("android.intent.action.flash.infrared_off");
        }
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int value) {
        if (value == 1) {
            sendBroadcast("android.intent.action.warning.flash.open");
        } else {
            sendBroadcast("android.intent.action.warning.flash.close");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {

            Log.i("updateLed", "CHARGING");
            // While charging, 100% gives setLed(1) and any lower level gives setLed(2). This
            // branch then returns true whatever setLed returns.
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
        } else if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return startLedTimer(3);
        } else if (service.getCurrentPowerPercent() <= 15) {
            Log.i(TAG, "updateLed:lowPower");
            return setLed(2);
        } else if (service.isOnLine()) {
            Log.i(TAG, "updateLed:online");
            return startLedTimer(1);
        } else {
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }

        return true;
    }

    @Override
    public int getDefaultRecordCameraId() {
        // Recording uses the second back camera id reported by CameraUtil.
        return CameraUtil.getSecondBackCameraId();
    }

    @Override
    public int getRedCutOff() {
        return 350;
    }

    @Override
    public int getRedCutOn() {
        return 150;
    }

    /**
     * Every light command is an explicit broadcast: both the package and its LightsReceiver class
     * are set, so only that receiver gets it. Exceptions are logged and swallowed, so the setters
     * that call this still return true.
     */
    public static void sendBroadcast(String action) {
        try {
            Intent intent = new Intent(action);
            intent.setPackage(LightPackageName);
            intent.setClassName(LightPackageName, LightPackageName + ".LightsReceiver");
            service.sendBroadcast(intent);
            Log.i("sendBroadcast", action);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }
}
