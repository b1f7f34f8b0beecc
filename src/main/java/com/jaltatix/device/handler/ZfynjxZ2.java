/*
 * Drives the buttons and device-node lights of one device model. onReceive decodes GLOBAL_BUTTON
 * broadcasts. Each key down arms a one-second LongClickCallback through postDelayedLongClick, and
 * each key up cancels it. A key released in time runs its short-press action, while a held key
 * runs the callback's long-press action instead. isShortPress, shared by both paths, is what tells
 * them apart. The set methods switch LEDs, IR, laser, torch and USB storage by writing device
 * nodes or sending broadcasts, and startInfraredLightTimer polls the ambient-light node once per
 * second to switch night vision automatically.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfynjxZ2 extends DeviceHandler {
    /**
     * Set only by setRedWarningLight; true exactly when the last value passed there was 1.
     */
    private boolean isRedWarningLightOn = false;
    private static final String TAG = "ZfynjxZ2";
    /**
     * These equal KeyEvent.ACTION_DOWN and KeyEvent.ACTION_UP (0 and 1); LongClickCallback
     * compares against them.
     */
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    /**
     * The single pending long-press callback; it is replaced on each key down and removed on each
     * key up through removeLongClickCallback.
     */
    private LongClickCallback longClickCallback;

    /**
     * Long-press action for the key whose down event armed it; it runs only if no key up cancelled
     * it within the one-second delay.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag before acting makes the later key up skip the short-press action,
            // so a held key triggers one action, not both.
            isShortPress = false;
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            int keyCode = event.getKeyCode();
            int action = event.getAction();

            // Only F1 to F5 have long-press actions; a held F6 just clears isShortPress, which its
            // up handling never reads.
            if (action == ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_F5) {
                    service.switchUploadVideo();
                } else if (keyCode == KeyEvent.KEYCODE_F4) {
                    service.endTakePhoto();
                } else if (keyCode == KeyEvent.KEYCODE_F3) {
                    service.sendSOSData();
                } else if (keyCode == KeyEvent.KEYCODE_F2) {
                    service.switchNightVision();
                } else if (keyCode == KeyEvent.KEYCODE_F1) {
                    service.switchFlash();
                }
            }
        }
    }

    public ZfynjxZ2(PocService service) {
        super(service);
        // Writes the IR LED level node once at construction; nothing else in this class writes
        // that node.
        AndroidUtil.writeToDevice("200", "/sys/devices/platform/odm/odm:camera_als/ir_led_level");
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Other actions are ignored, and the method returns false in every case.
        if (Intent.ACTION_GLOBAL_BUTTON.equals(action)) {

            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            int keyCode = event.getKeyCode();
            int keyAction = event.getAction();

            Log.i(TAG, "GLOBAL_BUTTON:keyCode:" + keyCode);
            Log.i(TAG, "GLOBAL_BUTTON:keyAction:" + keyAction);

            // Every key down, F6 included, arms the long-press callback and marks the press as
            // short until that callback fires.
            if (keyAction == KeyEvent.ACTION_DOWN) {
                isShortPress = true;
                postDelayedLongClick(intent);
                if (keyCode == KeyEvent.KEYCODE_F6) {
                    service.OnStartPtt();
                }
            } else if (keyAction == KeyEvent.ACTION_UP) {
                // Cancelling first means a release inside one second leaves isShortPress true;
                // e.g. F4 released after 0.4 s takes a photo, while F4 held 1.2 s has already run
                // endTakePhoto and its release does nothing.
                removeLongClickCallback();
                // PTT ends on release however long F6 was held.
                if (keyCode == KeyEvent.KEYCODE_F6) {
                    service.OnEndPtt();
                } else if (keyCode == KeyEvent.KEYCODE_F5) {
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F4) {
                    if (isShortPress) {
                        service.takePhoto();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F3) {
                    if (isShortPress) {
                        service.markImportantVideo();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F2) {
                    if (isShortPress) {
                        service.switchRecordAudio();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F1) {
                    if (isShortPress) {
                        // A short F1 press acts as a Back key injected through AndroidUtil.
                        AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The null check stops repeated calls from stacking timers; an existing timer simply keeps
        // running.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts; the preference read, node read and night-vision
                    // switch all run through the service handler.
                    DeviceHandler.service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightVision = AndroidUtil.loadSharedPreferences(DeviceHandler.service, "NightVision", Constant.getDefaultNightVision());
                                // In mode 2 night vision follows the ambient light sensor
                                if (nightVision == 2) {
                                    String als_data = AndroidUtil.readFromDevice("/sys/devices/platform/odm/odm:camera_als/als_data");
                                    Log.e(TAG, "value:" + als_data);
                                    int value = Integer.parseInt(als_data);
                                    // Readings from 10 to 40 leave night vision as it is, so a
                                    // level hovering near one threshold does not toggle it every
                                    // second; e.g. 55 closes it, 5 opens it, 25 changes nothing.
                                    if (value > 40) {
                                        DeviceHandler.service.closeNightVision(false);
                                    } else if (value < 10) {
                                        DeviceHandler.service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                // A failed read or a non-numeric value is logged, and the next
                                // tick tries again.
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // The first check runs at once, then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        // Any value other than 1 switches the LED off; the green, blue and laser methods below
        // follow the same rule.
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_red_led");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_red_led");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_green_led");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_green_led");
        }
        return true;

    }

    @Override
    public boolean setBlueLed(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_blue_led");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_blue_led");
        }
        return true;
    }

    @Override
    public boolean setLaser(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/odm/odm:camera_als/radium_spotlight");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/odm/odm:camera_als/radium_spotlight");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int value) {
        // Switching on writes 1 to the IR LED, IR door and ALS power nodes; switching off clears
        // the first two but still writes 1 to ALS power, so that node stays on in both states.
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/odm/odm:camera_als/ir_led");
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/odm/odm:camera_als/ir_door");
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/odm/odm:camera_als/als_power");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/odm/odm:camera_als/ir_led");
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/odm/odm:camera_als/ir_door");
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/odm/odm:camera_als/als_power");
        }
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int value) {
        if (value == 1) {
            // The broadcast goes to the Settings package with an enable extra; its outcome is not
            // observed, so true is returned either way.
            Intent intent = new Intent("android.intent.action.ums").setPackage("com.android.settings").putExtra("enable", true);
            service.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("android.intent.action.ums").setPackage("com.android.settings").putExtra("enable", false);
            service.sendBroadcast(intent);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        // Returns the state last passed to setRedWarningLight.
        return isRedWarningLightOn;
    }

    @Override
    public boolean setFlash(int value) {
        // The torch is refused while a video is recording, returning false without touching the
        // camera.
        if (service.getVideoRecoderManager().isRecording())
            return false;
        try {
            CameraManager CameraManager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
            if (value == 1) {
                // Only camera id "0" is used; a failure here is caught and reported as false.
                CameraManager.setTorchMode("0", true);
            } else {
                CameraManager.setTorchMode("0", false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean setBlueWarningLight(int value) {
        if (value == 1) {
            // Writes 5 to switch on and 0 to switch off, with the same rule for the red light
            // below.
            AndroidUtil.writeToDevice("5", "/sys/devices/platform/odm/odm:camera_als/ir_blue_led");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/odm/odm:camera_als/ir_blue_led");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("5", "/sys/devices/platform/odm/odm:camera_als/ir_red_led");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/odm/odm:camera_als/ir_red_led");
        }
        // Stored after the write, so isRedWarningLightOn reports the requested state, not a value
        // read back from the device.
        isRedWarningLightOn = value == 1;
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancelling first keeps at most one callback pending, so a new key down cannot leave an
        // earlier key's long-press action queued.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }
}
