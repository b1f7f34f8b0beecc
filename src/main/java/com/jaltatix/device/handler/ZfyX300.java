/*
 * Maps the device's function keys to PocService actions, and drives its lights, laser, torch and
 * night vision by writing to sysfs nodes or through the camera service. handleKey tells short
 * presses from long ones using the key repeat count and the inherited isShortPress flag, which all
 * keys share. The first repeat runs the long-press action and clears the flag, so the key-up runs
 * the short-press action only when no repeat arrived. Camera ids and red cut thresholds are
 * returned as fixed constants.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyX300 extends DeviceHandler {
    private static final String TAG = ZfyX300.class.getSimpleName();

    public ZfyX300(PocService service) {
        super(service);
    }

    /**
     * Returns true for F1, F4, F5, F9 and F10, which it consumes, and false for any other key.
     * Example: F4 down with repeat 0 sets the flag. If the key is held until repeat 1,
     * switchUploadVideo runs and the flag is cleared, so the later up does nothing. A quick tap
     * reaches up with the flag still set and calls switchRecordVideo.
     */
    @Override
    public boolean handleKey(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();
        if (keyCode == KeyEvent.KEYCODE_F1) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Push-to-talk starts only when not recording, but release always calls OnEndPtt.
                if (!PocService.isRecording()) {
                    service.OnStartPtt();
                }
            } else if (action == KeyEvent.ACTION_UP) {
                service.OnEndPtt();
            }
        } else if (keyCode == KeyEvent.KEYCODE_F5) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Repeats above 1 match neither branch, so the long-press action fires once per
                // hold.
                if (repeatCount == 0) {
                    isShortPress = true;
                } else if (repeatCount == 1) {
                    isShortPress = false;
                    service.sendSOSData();
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (isShortPress) {
                    // A short F5 press calls switchWarningLightTimer; a long F5 press sends SOS
                    // instead.
                    switchWarningLightTimer();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_F4) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (repeatCount == 0) {
                    isShortPress = true;
                } else if (repeatCount == 1) {
                    isShortPress = false;
                    service.switchUploadVideo();
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (isShortPress) {
                    service.switchRecordVideo();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_F9) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (repeatCount == 0) {
                    isShortPress = true;
                } else if (repeatCount == 1) {
                    isShortPress = false;
                    service.endTakePhoto();
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (isShortPress) {
                    service.takePhoto();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_F10) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (repeatCount == 0) {
                    isShortPress = true;
                } else if (repeatCount == 1) {
                    isShortPress = false;
                    service.switchLaser();
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (isShortPress) {
                    service.switchRecordAudio();
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Writes value to the red pilot and IR2 nodes and the inverse to the IR node (1 becomes 0, any
     * other value becomes 1). Example: value 1 writes 1, 1, 0 and value 0 writes 0, 0, 1.
     */
    @Override
    public boolean setNightVision(int value) {
        AndroidUtil.writeToDevice(value, "/sys/devices/platform/led_ctrl/gpio_led_redpilot");
        AndroidUtil.writeToDevice(value, "/sys/devices/platform/led_ctrl/gpio_led_IR2");
        AndroidUtil.writeToDevice(value == 1 ? 0 : 1, "/sys/devices/platform/led_ctrl/gpio_led_IR");
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        try {
            CameraManager cameraManager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
            // Torch on camera id "0" is on only for value 1. Access errors are logged, and the
            // method returns false.
            cameraManager.setTorchMode("0", value == 1);
        } catch (CameraAccessException e) {
            Log.e(TAG, "CameraAccessException:" + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public boolean setLaser(int value) {
        AndroidUtil.writeToDevice(value, "/sys/devices/platform/led_ctrl/gpio_led_laser");
        return true;
    }

    /**
     * Reads the node that setRedWarningLight writes. Content that is not a plain integer string
     * makes Integer.valueOf throw NumberFormatException, which is not caught here.
     */
    @Override
    public boolean isRedWarningLightOn() {
        String redWarningLight = AndroidUtil.readFromDevice("/sys/devices/platform/led_ctrl/gpio_led_red");
        Log.e(TAG, "redWarningLight:" + redWarningLight);
        return Integer.valueOf(redWarningLight) == 1;
    }

    @Override
    public boolean setGreenLed(int value) {
        AndroidUtil.writeToDevice(value, "/sys/class/leds/green/brightness");
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        AndroidUtil.writeToDevice(value, "/sys/class/leds/red/brightness");
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int value) {
        // Unlike the other setters, this one writes the string "255" for value 1 and "0" for
        // anything else to the keyboard-backlight brightness node, instead of passing the int
        // through.
        AndroidUtil.writeToDevice(value == 1 ? "255" : "0", "/sys/class/leds/keyboard-backlight/brightness");
        return true;
    }

    @Override
    public boolean setRedWarningLight(int value) {
        // Uses the same node that isRedWarningLightOn reads back.
        AndroidUtil.writeToDevice(value, "/sys/devices/platform/led_ctrl/gpio_led_red");
        return true;
    }

    /**
     * The chat camera and the record camera both use id 2.
     */
    @Override
    public int getDefaultChatCameraId() {
        return 2;
    }

    @Override
    public int getDefaultRecordCameraId() {
        return 2;
    }

    @Override
    public int getRedCutOff() {
        return 100;
    }

    @Override
    public int getRedCutOn() {
        return 10;
    }
}
