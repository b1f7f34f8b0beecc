/*
 * Translates this device's hardware key broadcasts into PocService actions. It also drives the
 * lights, night vision, laser, flash and USB disk mode through the vendor DeviceManager, which the
 * constructor fetches once. onReceive picks one action per intent name and returns true when it
 * consumed the broadcast, false otherwise. startInfraredLightTimer polls the proximity sensor once
 * a second and switches night vision with a dead band. Each setter maps status 1 to on and any
 * other value to off, and returns true without reading the hardware back.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.yy.apiservice.ApiManager;
import com.yy.apiservice.DeviceManager;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJP2c extends DeviceHandler {
    private static final String TAG = "ZfyDSJP2c";
    private DeviceManager deviceManager;
    /**
     * Last red strobe state requested through setRedWarningLight. It is never read from the
     * device, so it only reflects calls made through this handler.
     */
    private boolean isRedWarningLightOn = false;

    public ZfyDSJP2c(PocService pocService) {
        super(pocService);
        deviceManager = ApiManager.getInstance(pocService).getDeviceManager();
    }

    /**
     * Each recognised action returns true so the caller knows the broadcast was handled, and an
     * unknown action falls through to false. Short and long presses of one key arrive as separate
     * intents, so each key carries two functions.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.DOWN_PTT_KEY")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.UP_PTT_KEY")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.PRESS_PIC_KEY")) {
            service.takePhoto();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_PIC_KEY")) {
            service.switchWarningLightTimer();
            return true;
        } else if (action.equals("android.intent.action.PRESS_RECORD_KEY")) {
            service.switchRecordAudio();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_RECORD_KEY")) {
            service.switchLaser();
            return true;
        } else if (action.equals("android.intent.action.PRESS_MARK_KEY")) {
            // The mark key only wakes the screen; when the screen is already on, the press is
            // consumed with no effect.
            if(!AndroidUtil.isScreenOn(service)) {
                AndroidUtil.ScreenOn(service);
            }
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_MARK_KEY")) {
            service.getVideoSessionManager().convertCamera();
            return true;
        } else if (action.equals("android.intent.action.PRESS_VIDEO_KEY")) {
            service.switchRecordVideo();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_VIDEO_KEY")) {
            service.markImportantVideo();
            return true;
        } else if (action.equals("android.intent.action.PRESS_LIGHT_KEY")) {
            service.switchNightVision();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_LIGHT_KEY")) {
            service.switchFlash();
            return true;
        } else if (action.equals("android.intent.action.PRESS_SOS_KEY")) {
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_SOS_KEY")) {
            // If a mode-21 session exists, is muxing and the manager is already marked important,
            // the long press ends that session. Otherwise it sends SOS data, then restarts
            // recording (session exists) or calls switchRecordVideo (no session), and marks the
            // video important. The isImportant checks keep a repeat press from calling
            // markImportantVideo again.
            VideoSession videoSession = service.getVideoSessionManager().getVideoSessionByMode(21);
            if (videoSession != null) {
                if (videoSession.isStartMediaMuxer() && service.getVideoSessionManager().isImportant()) {
                    service.getVideoSessionManager().endVideoSession(videoSession, false, true);
                } else {
                    service.sendSOSData();
                    service.getVideoRecoderManager().restartVideoRecord();
                    if (!service.getVideoSessionManager().isImportant()) {
                        service.markImportantVideo();
                    }
                }
            } else {
                service.sendSOSData();
                service.switchRecordVideo();
                if (!service.getVideoSessionManager().isImportant()) {
                    service.markImportantVideo();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * The null check keeps a single Timer per handler, so repeated calls do not stack polls. The
     * TimerTask runs on the Timer's own thread and posts its body to the service handler, so
     * sensor reads and night-vision switches happen on that handler's thread.
     */
    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Automatic switching only runs while the stored NightVision
                                // preference equals 2; for any other value each tick does nothing.
                                int value = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                if (value == 2) {
                                    int lightValue = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + lightValue);
                                    // Readings from 10 to 35 leave night vision as it is. A
                                    // reading of 40 closes it, 5 opens it, and 20 changes nothing,
                                    // which stops flicker around a single threshold.
                                    if(lightValue > 35) {
                                        service.closeNightVision(false);
                                    } else if (lightValue < 10) {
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
            // The first run is immediate (delay 0), then it repeats every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {

        // Mode 1 turns the USB disk on; every other mode, including 0 and negative values, turns
        // it off.
        if (mode == 1) {
            deviceManager.setUsbDisk(true);
        } else {
            deviceManager.setUsbDisk(false);
        }
        return true;
    }

    @Override
    public boolean setFlash(int status) {
        if (status == 1) {
            deviceManager.setFlashStatus(true);
        } else {
            deviceManager.setFlashStatus(false);
        }

        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        Log.i(TAG, "setNightVision:" + status);
        // The IR cut filter and infrared brightness are always set together: on means enabled at
        // brightness 255, off means disabled at 0.
        if(status == 1) {

            deviceManager.setIRCutEnabled(true);
            deviceManager.setInfraredBrightness(255);
        } else {

            deviceManager.setIRCutEnabled(false);
            deviceManager.setInfraredBrightness(0);
        }
        // Logs the device's own infrared state after the change, the only readback any setter here
        // makes.
        Log.i(TAG, "setNightVision:" + deviceManager.isInfraredOpen());
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        if (status == 1) {

            deviceManager.setLaserLightEnabled(true);
        } else {

            deviceManager.setLaserLightEnabled(false);
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int status) {

        // The field is updated before the strobe call, so isRedWarningLightOn reports what was
        // requested.
        if (status == 1) {
            isRedWarningLightOn = true;
            deviceManager.setStrobeLightStatus(Color.RED, true);
        } else {
            isRedWarningLightOn = false;
            deviceManager.setStrobeLightStatus(Color.RED, false);
        }
        return true;
    }

    /**
     * The blue strobe has no tracking field, unlike the red one.
     */
    @Override
    public boolean setBlueWarningLight(int status) {
        if (status == 1) {
            deviceManager.setStrobeLightStatus(Color.BLUE, true);
        } else {
            deviceManager.setStrobeLightStatus(Color.BLUE, false);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setRedLed(int ledData) {
        Log.i(TAG, "setRedLed:" + ledData);
        // Off is expressed as the colour Color.TRANSPARENT rather than a separate switch call;
        // setGreenLed uses the same scheme.
        if (ledData == 1) {
            deviceManager.setRedLightStatus(Color.RED);
        } else {
            deviceManager.setRedLightStatus(Color.TRANSPARENT);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int ledData) {
        Log.i(TAG, "setGreenLed:" + ledData);
        if (ledData == 1) {
            deviceManager.setGreenLightStatus(Color.GREEN);
        } else {
            deviceManager.setGreenLightStatus(Color.TRANSPARENT);
        }
        return true;
    }
}
