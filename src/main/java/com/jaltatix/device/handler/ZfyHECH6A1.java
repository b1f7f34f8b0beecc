/*
 * Adapts the device's hardware to the service through a vendor device manager: init obtains the
 * manager and, 3 seconds later, testOpen applies system settings. onReceive turns key broadcasts
 * into service actions and tells short from long presses with a 1500 ms delayed LongClickCallback,
 * which clears isShortPress if the key is still held. The LED, warning-light, night-vision and
 * camera-effect setters all forward to the same manager. startInfraredLightTimer polls a proximity
 * sensor to switch night vision automatically on two models. Behaviour branches throughout on
 * isPTTVersion, which is set when the app name is "PTT", and on Build.MODEL.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.hech5.devicemanager.ApiManager;
import com.hech5.devicemanager.DeviceManager;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyHECH6A1 extends DeviceHandler {
    private static final String TAG = "ZfyHECH6A1";
    private LongClickCallback longClickCallback;
    private ApiManager apiManager;
    private DeviceManager deviceManager;
    private int[] lightArray = new int[6];
    private int lightCount = 0;
    /**
     * Records the last state passed to setRedWarningLight so isRedWarningLightOn can answer
     * without asking the hardware; it is left unchanged when the manager was null during that
     * call.
     */
    private boolean isRedWarningLightOn = false;
    /**
     * True only when the app_name resource is exactly "PTT"; it selects the alternate key mapping
     * and whether testOpen hides the menu and home keys.
     */
    private boolean isPTTVersion = false;

    public ZfyHECH6A1(PocService pocService) {
        super(pocService);
        init();
    }

    public void init() {
        apiManager = ApiManager.getInstance(service);
        deviceManager = apiManager.getDeviceManager();

        if (service.getString(R.string.app_name).equals("PTT")) {
            isPTTVersion = true;
        }

        // testOpen is deferred 3000 ms on the service handler, so the settings are applied on that
        // handler's thread after the constructor has returned.
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                testOpen();
            }
        }, 3000);
    }

    /**
     * Applies device settings and only logs their results, so one call failing does not stop the
     * rest. Also runs on the "com.jaltatix.test4" broadcast.
     */
    public void testOpen() {
        Log.i(TAG, "init:" + deviceManager);
        // Fetches the manager again if init got null, so a later call can still apply the
        // settings.
        if (deviceManager == null) {
            apiManager = ApiManager.getInstance(service);
            deviceManager = apiManager.getDeviceManager();
        }
        if (deviceManager != null) {
            boolean result1 = deviceManager.skipExteranlCameraConfirm(false);
            Log.i(TAG, "init1:" + result1);
            boolean result2 = deviceManager.setSystemUIPanelDragDownEnable(false);
            Log.i(TAG, "init2:" + result2);
            boolean result3 = deviceManager.isExteranlCameraConfirmSkiped();
            Log.i(TAG, "init3:" + result3);

            // The PTT build keeps the menu and home keys visible; every other build hides both.
            if (isPTTVersion) {
                deviceManager.setHideMenuKey(false);
                deviceManager.setHideHomeKey(false);
            } else {
                deviceManager.setHideMenuKey(true);
                deviceManager.setHideHomeKey(true);
            }
        }
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.jaltatix.test4".equals(action)) {
            testOpen();
            return true;
        } else if ("android.intent.action.KEY_EVENT".equals(intent.getAction())) {
            KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            int keyCode = keyEvent.getKeyCode();
            int keyAction = keyEvent.getAction();
            Log.i(TAG, "KeyEvent:" + keyCode + ":" + keyAction);
            if (keyAction == KeyEvent.ACTION_DOWN) {
                isShortPress = true;
                postDelayedLongClick(intent);
                if (keyCode == KeyEvent.KEYCODE_F3) {
                    service.OnStartPtt();
                }
            } else if (keyAction == KeyEvent.ACTION_UP) {
                // Key-up cancels a pending long-press callback; if that callback already ran,
                // isShortPress is false and the short-press actions below are skipped. For
                // example, F6 released after 800 ms sends SOS through realSendSOSData, while F6
                // held for 1500 ms or more sends it through sendSOSData in the callback instead.
                removeLongClickCallback();
                if (keyCode == KeyEvent.KEYCODE_F2) {
                    if (isPTTVersion) {
                        service.switchDeviceMute();
                    } else {
                        if (isShortPress) {
                            service.markImportantVideo();
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F6) {
                    if (isShortPress) {
                        service.realSendSOSData();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F5) {
                    if (isPTTVersion) {
                        if (isShortPress) {
                            service.switchRecordVideo();
                        }
                    } else {
                        // In a non-PTT build F5 toggles video recording on every release, even
                        // after a long press.
                        service.switchRecordVideo();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F3) {
                    // F3 ends push-to-talk on release whatever the press length, which pairs with
                    // the OnStartPtt call on key-down.
                    service.OnEndPtt();
                } else if (keyCode == KeyEvent.KEYCODE_F4) {
                    // The F4 mapping depends on Build.MODEL; models not listed here toggle audio
                    // recording on every release without checking for a long press.
                    if (Build.MODEL.equals("DSJ-HECC7A1")) {
                        if (isShortPress) {
                            if (isPTTVersion) {
                                service.switchFlash();
                            } else {
                                service.switchWarningLightTimer();
                            }
                        }
                    } else if (Build.MODEL.equals("C510")) {
                        if (isShortPress) {
                            service.switchFlash();
                        }
                    } else if (Build.MODEL.equals("HDADEV") || Build.MODEL.equals("DSJ-HECH4A1")) {
                        if (isShortPress) {
                            service.switchRecordAudio();
                        }
                    } else {
                        service.switchRecordAudio();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F1) {
                    if (isShortPress) {
                        if (isPTTVersion) {
                            if (service.getMainView() != null) {
                                // A short press opens the file-manager view with false as the
                                // first argument; the long-press callback passes true instead.
                                service.getMainView().getFileManager().showView(false, 0, 2, true, true);
                            }
                        } else {
                            service.takePhoto();
                        }
                    }
                }
            }
            return true;
        } else if ("android.intent.action.SOS.down".equals(action)) {
            return true;
        } else if ("android.intent.action.SOS.up".equals(action)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // A non-null timer means polling is already running, so repeated calls create nothing new.
        // On models other than the two listed no timer is ever created, yet true is still
        // returned.
        if (infraredLightTimer == null) {
            if (Build.MODEL.equals("C510") || Build.MODEL.equals("DSJ-HECC7A1")) {
                infraredLightTimer = new Timer();
                infraredLightTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The timer thread only posts the work, so the preference read and the
                        // sensor call run on the service handler's thread.
                        service.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue();
                                    // Automatic switching acts only when the NightVision
                                    // preference is 2.
                                    if (nightVision == 2) {
                                        int value = deviceManager.getProximitySensorValue();
                                        Log.e(TAG, "value:" + value);
                                        // The gap between the two thresholds gives hysteresis: 450
                                        // turns night vision off, 100 turns it on, and 250 leaves
                                        // it as it is, so a reading hovering near one threshold
                                        // does not toggle it every 900 ms.
                                        if (value > 400) {
                                            service.closeNightVision(false);
                                        } else if (value < 120) {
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
                infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
            }
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state) {
        if (deviceManager != null) {
            if (state == 1) {
                deviceManager.setLedColor(Color.RED, false);
            } else {
                deviceManager.setLedColor(0, false);
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (deviceManager != null) {
            if (state == 1) {
                deviceManager.setLedColor(Color.GREEN, false);
            } else {
                deviceManager.setLedColor(0, false);
            }
        } else {
            // A null manager triggers init, which fetches the manager again and schedules
            // testOpen; the LED change requested by this call is not applied.
            init();
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int state) {
        if (deviceManager != null) {
            if (state == 1) {
                deviceManager.setLedColor(Color.YELLOW, false);
            } else {
                deviceManager.setLedColor(0, false);
            }
        } else {
            init();
        }
        return true;
    }

    @Override
    public boolean setNightVision(int state) {
        // On sets infrared brightness 10 and enables IR-cut; any other state sets brightness 0 and
        // disables it.
        if (deviceManager != null) {
            if (state == 1) {
                deviceManager.setInfraredBrightness(10);
                deviceManager.setIRCutEnabled(true);
            } else {
                deviceManager.setInfraredBrightness(0);
                deviceManager.setIRCutEnabled(false);
            }
        } else {
            init();
        }
        return true;
    }

    @Override
    public boolean setColorEffect(String colorEffect) {
        if (deviceManager != null) {
            if (colorEffect.equals(Camera.Parameters.EFFECT_NONE)) {
                return deviceManager.setCameraMode(2);
            } else if (colorEffect.equals(Camera.Parameters.EFFECT_MONO)) {
                return deviceManager.setCameraMode(1);
            } else {
                return false;
            }
        } else {
            init();
            return false;
        }
    }

    /**
     * Cancels any pending callback before posting, so only the most recent key-down can fire; it
     * runs 1500 ms later unless a key-up removes it first.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Fires while a key is still held. It clears isShortPress so the matching ACTION_UP skips the
     * short-press actions, then runs the long-press action for the key code in the stored intent.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            int keyCode = keyEvent.getKeyCode();
            int keyAction = keyEvent.getAction();
            // The stored intent is the key-down one, so this check holds for every callback armed
            // from onReceive.
            if (keyAction == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_F6) {
                    service.sendSOSData();
                } else if (keyCode == KeyEvent.KEYCODE_F2) {
                    if (!isPTTVersion) {
                        service.switchUploadVideo();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F1) {
                    if (isPTTVersion) {
                        if (service.getMainView() != null) {
                            service.getMainView().getFileManager().showView(true, 0, 2, true, true);
                        }
                    } else {
                        service.endTakePhoto();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F5) {
                    if (isPTTVersion) {
                        service.switchUploadVideo();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F4) {
                    // A long F4 press toggles the warning-light timer on three models and sends
                    // SOS on a fourth; on any other model it does nothing.
                    if (Build.MODEL.equals("C510") || Build.MODEL.equals("DSJ-HECH4A1") || Build.MODEL.equals("HDADEV")) {
                        service.switchWarningLightTimer();
                    } else if (Build.MODEL.equals("DSJ-HECC7A1")) {
                        service.sendSOSData();
                    }
                }
            }
        }
    }

    @Override
    public boolean setRedWarningLight(int state) {
        if (deviceManager != null) {
            if (state == 1) {
                isRedWarningLightOn = true;
                deviceManager.setSignalStatus(Color.RED, false, true);
            } else {
                isRedWarningLightOn = false;
                deviceManager.setSignalStatus(Color.RED, false, false);
            }
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int state) {
        if (deviceManager != null) {
            if (state == 1) {
                deviceManager.setSignalStatus(Color.BLUE, false, true);
            } else {
                deviceManager.setSignalStatus(Color.BLUE, false, false);
            }
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public int getDefaultRecordCameraId() {
        if (!Build.MODEL.equals("C510") && !Build.MODEL.equals("DSJ-HECC7A1")){
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public boolean updateLed() {
        if (deviceManager != null) {
            if (service.isOnlySelfSpeaker()) {
                Log.i(TAG, "updateLed:self talk");
                return setLed(2);
            } else if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "updateLed:other talk");
                return setLed(1);
            } else if (service.isRecordingVideo()) {
                Log.i(TAG, "updateLed:video");
                deviceManager.setFlash(Color.RED, 1000, 1000);
                return true;
            } else if (service.isRecordingAudio()) {
                Log.i(TAG, "updateLed:audio");
                deviceManager.setFlash(Color.YELLOW, 1000, 1000);
                return true;
            } else {
                Log.i(TAG, "updateLed:OFF");
                return setLed(0);
            }
        } else {
            // Even without a manager the LED is still set to off through setLed(0).
            return setLed(0);
        }
    }

    @Override
    public int getDefaultChatCameraId() {
        // Chat uses camera 1 on every model.
        return 1;
    }
}
