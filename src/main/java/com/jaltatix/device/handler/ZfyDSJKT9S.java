/*
 * Maps this device's key broadcasts to PocService actions. It drives the lights, laser, flash, USB
 * disk mode and infrared through the platform DeviceManager singleton. Status LEDs are set after a
 * 300 ms delay through SetLedCallBack, so rapid changes collapse into the last one. The infrared
 * timer polls the proximity sensor every second to switch night vision automatically. The red
 * warning light's on/off state is remembered, so isRedWarningLightOn answers without asking the
 * hardware.
 */
package com.jaltatix.device.handler;

import android.app.devicemanager.DeviceManager;
import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJKT9S extends DeviceHandler {
    private static final String TAG = "ZfyDSJKT9S";
    /**
     * Obtained once at construction and used by every hardware call and by the timer task.
     */
    private DeviceManager deviceManager = DeviceManager.getInstance();
    private boolean isRedWarningLightOn = false;
    /**
     * The currently pending LED runnable, kept so the next LED change can cancel it before it
     * runs.
     */
    private Runnable setLedCallBack;

    public ZfyDSJKT9S(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Each key sends separate actions for short and long presses, so no timing is tracked; the
        // upload key and the Fn key share the same two actions.
        if ("android.intent.action.PRESS_TUCHUAN_KEY".equals(action) || "android.intent.action.PRESS_FN_KEY".equals(action)) {//上传视频
            service.switchUploadVideo();
        } else if ("android.intent.action.LONG_PRESS_TUCHUAN_KEY".equals(action) || "android.intent.action.LONG_PRESS_FN_KEY".equals(action)) {//夜视
            service.switchNightVision();
        } else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {//录像
            service.switchRecordVideo();
        } else if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
            service.switchLaser();
        } else if ("android.intent.action.DOWN_PTT_KEY".equals(action)) {//呼出
            service.OnStartPtt();
        } else if ("android.intent.action.UP_PTT_KEY".equals(action)) {//停止呼出
            service.OnEndPtt();
        } else if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {//拍照
            service.takePhoto();
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
            service.endTakePhoto();
        } else if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {//录音
            service.switchRecordAudio();
        } else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
            service.switchFlash();
        } else if ("android.intent.action.PRESS_MARK_KEY".equals(action)) {
            service.markImportantVideo();
        } else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)) {
            service.switchWarningLightTimer();
        } else if ("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)) {//sos报警
            service.sendSOSData();
        } else if ("android.intent.action.PRESS_SOS_KEY".equals(action)) {

        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Only the first call creates and schedules the timer; later calls while
        // infraredLightTimer is non-null do nothing and still return true.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the work is posted to run on
                    // the service handler instead.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // night vision mode 2: switch automatically by proximity sensor value
                                if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2) {
                                    int value = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + value);
                                    // The gap between the two thresholds keeps the state from
                                    // flapping: a reading of 250 closes night vision, 100 opens
                                    // it, and 150 leaves it as it was.
                                    if (value > 200) {
                                        service.closeNightVision(false);
                                    } else if (value < 130) {
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // A delay of 0 runs the first check at once, then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        if (mode == 1) {
            deviceManager.setUsbDisk(true);
        } else {
            deviceManager.setUsbDisk(false);
        }
        return false;
    }

    @Override
    public boolean setFlash(int mode) {
        if (mode == 1) {
            deviceManager.openFlash(true);
        } else {
            deviceManager.openFlash(false);
        }
        return false;
    }

    @Override
    public boolean setNightVision(int mode) {
        Log.i(TAG, "setNightVision:" + mode);
        // The IR LED and the IR cut are switched together in the same direction.
        if (mode == 1) {
            deviceManager.irLedEnable(true);
            deviceManager.irCutEnable(true);
        } else {
            deviceManager.irLedEnable(false);
            deviceManager.irCutEnable(false);
        }
        Log.i(TAG, "setNightVision:" + deviceManager.isInfraredOpen());
        return true;
    }

    @Override
    public boolean setLaser(int mode) {
        Log.i(TAG, "setLaser:" + mode);
        if (mode == 1) {
            deviceManager.laserLightEnabled(true);
        } else {
            deviceManager.laserLightEnabled(false);
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int mode) {
        if (mode == 1) {
            // The flag is set alongside the hardware call, so isRedWarningLightOn reflects the
            // last requested mode; the blue light has no such flag.
            isRedWarningLightOn = true;
            deviceManager.setStrobeLightStatus(0xFFFF0000, false, true);
        } else {
            isRedWarningLightOn = false;
            deviceManager.setStrobeLightStatus(0xFFFF0000, false, false);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int mode) {
        if (mode == 1) {
            deviceManager.setStrobeLightStatus(0xFF0000FF, false, true);
        } else {
            deviceManager.setStrobeLightStatus(0xFF0000FF, false, false);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setRedLed(int mode) {
        Log.i(TAG, "setRedLed:" + mode);
        if (mode == 1) {
            postCloseDeviceSpeakCallBack(0xFFFF0000);
        } else {
            postCloseDeviceSpeakCallBack(0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int mode) {
        Log.i(TAG, "setGreenLed:" + mode);
        if (mode == 1) {
            postCloseDeviceSpeakCallBack(0xFF00FF00);
        } else {
            postCloseDeviceSpeakCallBack(0);
        }
        return true;
    }

    /**
     * Debounces LED changes by removing the old callback before posting the new one. For example,
     * setRedLed(1) followed within 300 ms by setGreenLed(1) only ever applies the green color
     * value. Turning either LED off posts color 0.
     */
    public void postCloseDeviceSpeakCallBack(int color) {
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(color);
        service.getHandler().postDelayed(setLedCallBack,300);
    }

    class SetLedCallBack implements Runnable {
        private int color;

        public SetLedCallBack(int color) {
            this.color = color;
        }

        @Override
        public void run() {
            Log.i(TAG, "SetLedCallBack:" + color);
            deviceManager.setFlash(color, 1, 0);
        }
    }

    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        } else {
            setLed(0);
        }
        return true;
    }
}
