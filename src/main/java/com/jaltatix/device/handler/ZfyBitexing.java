/*
 * Handles the hardware keys and lights of another device model. Keys arrive as KeyEvents in
 * handleKey. Three keys act once on release. The volume keys and DPAD_UP tell a tap from a hold by
 * the KeyEvent repeat count, using the inherited isShortPress flag, which key down sets and a
 * repeat clears. Night vision, laser, flash and camera selection go through a GPIO helper, and the
 * LEDs go through writeToDevice to brightness nodes.
 */
package com.jaltatix.device.handler;

import android.app.Service;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.mobiletek.m1501.GPIO;

public class ZfyBitexing extends DeviceHandler {
    private static final String TAG = "ZfyBitexing";
    /**
     * One GPIO helper, created in the constructor and used by every GPIO-driven method below.
     */
    private GPIO gpioInstance;

    public ZfyBitexing(PocService service) {
        super(service);
        this.gpioInstance = new GPIO();
    }

    @Override
    public boolean handleKey(KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        int keyCode = keyEvent.getKeyCode();
        keyEvent.getRepeatCount();
        // Each handled key returns true for both down and up, so neither reaches other handlers.
        // Unmatched keys return false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (action == KeyEvent.ACTION_UP) {
                service.switchRecordVideo();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            if (action == KeyEvent.ACTION_UP) {
                service.takePhoto();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (action == KeyEvent.ACTION_UP) {
                service.switchUploadVideo();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (action == KeyEvent.ACTION_UP) {
                // Volume changes only on release after a tap. Once a hold has reached the repeat
                // that sends SOS, release leaves the volume alone.
                if (isShortPress) {
                    AudioManager audioManager = (AudioManager) service.getSystemService(Service.AUDIO_SERVICE);
                    audioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
            } else if (action == KeyEvent.ACTION_DOWN) {
                if (keyEvent.getRepeatCount() == 0) {
                    isShortPress = true;
                } else if (keyEvent.getRepeatCount() == 10) {
                    isShortPress = false;
                    service.sendSOSData();
                }

            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (action == KeyEvent.ACTION_UP) {
                if (isShortPress) {
                    AudioManager audioManager = (AudioManager) service.getSystemService(Service.AUDIO_SERVICE);
                    audioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
            } else if (action == KeyEvent.ACTION_DOWN) {
                if (keyEvent.getRepeatCount() == 0) {
                    isShortPress = true;
                } else if (keyEvent.getRepeatCount() == 1) {
                    isShortPress = false;
                    service.switchRecordAudio();
                }
            }
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){

            if (action == KeyEvent.ACTION_UP) {
                // A tap on this key does nothing on release. Only a hold, at the first repeat,
                // marks the video.
                if (isShortPress) {

                }
            } else if (action == KeyEvent.ACTION_DOWN) {
                if (keyEvent.getRepeatCount() == 0) {
                    isShortPress = true;
                } else if (keyEvent.getRepeatCount() == 1) {
                    isShortPress = false;
                    service.markImportantVideo();
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean setNightVision(int value) {
        if (value == 1) {
            gpioInstance.openGPIO("69");
        } else {
            gpioInstance.closeGPIO("69");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        // The int value is written to the brightness node as given, so values other than 0 and 1
        // pass straight through.
        AndroidUtil.writeToDevice(value, "/sys/devices/platform/leds-mt65xx/leds/red/brightness");
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        AndroidUtil.writeToDevice(value, "/sys/devices/platform/leds-mt65xx/leds/green/brightness");
        return true;
    }

    @Override
    public boolean setLaser(int value) {
        if (value == 1) {
            gpioInstance.openGPIO("11");
        } else {
            gpioInstance.closeGPIO("11");
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        if (value == 1) {
            gpioInstance.openGPIO("43");
        } else {
            gpioInstance.closeGPIO("43");
        }
        return true;
    }

    /**
     * Opens pin 131, sets pins 125 and 126 to one of two patterns for index 1 or 2, waits 90 ms,
     * then closes 131 again. Any other index leaves 125 and 126 unchanged and only opens and
     * closes 131. An interrupted sleep is ignored, and 131 is still closed.
     */
    public void setCamera(int cameraIndex) {
        if (cameraIndex == 1) {
            gpioInstance.openGPIO("131");
            gpioInstance.openGPIO("125");
            gpioInstance.closeGPIO("126");
        } else if (cameraIndex == 2) {
            gpioInstance.openGPIO("131");
            gpioInstance.openGPIO("126");
            gpioInstance.closeGPIO("125");
        }

        try {
            Thread.sleep(90L);
        } catch (InterruptedException e) {
        }

        gpioInstance.closeGPIO("131");
    }
}
