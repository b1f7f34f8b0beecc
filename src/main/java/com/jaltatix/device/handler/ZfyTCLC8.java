/*
 * Handles one camera model whose keys arrive as a single broadcast carrying a KeyEvent, and maps
 * them to PocService calls. It controls the night-vision light, LEDs, flash and red and blue
 * warning lights by writing one-byte on and off arrays to sysfs nodes. Volume-down works as PTT,
 * while the F1 to F4 keys share a 1000 ms long-press timer. Key-down sets isShortPress and posts a
 * LongClickCallback, the callback clears the flag and runs the long action, and key-up removes the
 * timer and runs the short action only if the flag is still set. The red warning light's state is
 * kept in a field rather than read back from hardware.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyTCLC8 extends DeviceHandler {
    private static final String TAG = ZfyTCLC8.class.getSimpleName();
    private static byte[] LIGHT_ON = new byte[]{0x31};
    private static byte[] LIGHT_OFF = new byte[]{0x30};
    private static byte[] LASER_ON = new byte[]{0x31};
    private static byte[] LASER_OFF = new byte[]{0x30};
    private static byte[] FLASHLIGHT_ON = new byte[]{0x31};
    private static byte[] FLASHLIGHT_OFF = new byte[]{0x30};
    private static String SPRD_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/ir";
    private static String GREEN_LED_DEV = "sys/class/breathlightdrv/breathlight/blue_led";
    private static String RED_LED_DEV = "sys/class/breathlightdrv/breathlight/red_led";
    private static String YELLOW_LED_DEV = "sys/class/breathlightdrv/breathlight/yellow_led";
    private static String FLASH_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/flash";
    private static String FLASH_BLUE_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/flash_blue";
    private static String FLASH_RED_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/flash_red";
    private static String SUB_LCD_DEV = "sys/devices/platform/soc/soc:ap-apb/70c00000.spi/spi_master/spi2/spi2.0/draw_pattern";
    private static String SUB_LCD_SWITCH = "/sys/devices/virtual/breathlightdrv/breathlight/sublcm";
    private static final String SPRD_IREN_LIGHT_DEV = "sys/kernel/stone_misc_ctrl/iren";

    private static String LIGHT_SENSOR_DEV = "sys/devices/platform/soc/soc:ap-apb/70700000.i2c/i2c-2/2-0044/als";


    public ZfyTCLC8(PocService service) {
        super(service);
    }


    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.tonmx.app.key.event.Action")) {
            // Down and up of each key share this action, so the direction comes from the event
            // itself.
            KeyEvent event = intent.getParcelableExtra("keyevent");
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Any action other than ACTION_DOWN ends PTT, so only a down starts it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else {
                    service.OnEndPtt();
                }
            } else if (keyCode == KeyEvent.KEYCODE_F3) {
                // Each key has a short and a long action. F3 switches video recording or, held,
                // video upload. F1 switches audio recording or marks the video important. F2 takes
                // a photo or ends photo taking. F4 toggles the warning-light timer or sends SOS
                // data.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordVideo();

                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_F1) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordAudio();

                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_F2) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();

                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_F4) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchWarningLightTimer();
                    }
                }
            }
            // Every event under this action counts as handled, even for keys that map to nothing.
            return true;
        }
        return false;
    }

    @Override
    public boolean setNightVision(int v) {
        Log.i(TAG, "setNightVision:" + v);
        // Only 1 switches the node on; any other value writes the off array, as in each setter
        // here.
        if (v == 1) {
            AndroidUtil.writeToDevice(FLASHLIGHT_ON, SPRD_LIGHT_DEV);
        } else {
            AndroidUtil.writeToDevice(FLASHLIGHT_OFF, SPRD_LIGHT_DEV);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int v) {
        Log.i(TAG, "setRedLed:" + v);
        if (v == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, RED_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, RED_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int v) {
        Log.i(TAG, "setGreenLed:" + v);
        if (v == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, GREEN_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, GREEN_LED_DEV);
        }
        return true;
    }

    /**
     * Remembers the last value given to setRedWarningLight, starting false, because
     * isRedWarningLightOn answers from this field rather than from the device.
     */
    private boolean isRedWarningLightOn = false;


    @Override
    public boolean setFlash(int v) {
        if (v == 1) {
            AndroidUtil.writeToDevice(FLASHLIGHT_ON, SUB_LCD_SWITCH);
        } else {
            AndroidUtil.writeToDevice(FLASHLIGHT_OFF, SUB_LCD_SWITCH);

        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int v) {
        if (v == 1) {
            // The field is updated whether or not the write succeeds, since the write's result is
            // not checked.
            isRedWarningLightOn = true;
            AndroidUtil.writeToDevice(LIGHT_ON, FLASH_RED_LIGHT_DEV);
        } else {
            isRedWarningLightOn = false;

            AndroidUtil.writeToDevice(LIGHT_OFF, FLASH_RED_LIGHT_DEV);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int v) {
        if (v == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, FLASH_BLUE_LIGHT_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, FLASH_BLUE_LIGHT_DEV);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        // Changes made to the red node by anything other than setRedWarningLight are not seen
        // here.
        return isRedWarningLightOn;
    }


    /**
     * One slot serves all four timed keys, so pressing another F key while one is held replaces
     * the first key's pending long action.
     */
    private LongClickCallback longClickCallback;

    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        // For example, F2 released after 600 ms runs takePhoto. Held for 1200 ms, the callback
        // fires at 1000 ms to run endTakePhoto, and the release then does nothing.
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }


    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag first stops the later key-up from also running the short action.
            isShortPress = false;
            if (intent.getAction().equals("com.tonmx.app.key.event.Action")) {
                KeyEvent event = intent.getParcelableExtra("keyevent");
                // Only the down event that started the timer can reach here, so the long action
                // follows its key code.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_F3) {
                        service.switchUploadVideo();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {
                        service.markImportantVideo();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_F2) {
                        service.endTakePhoto();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                        service.sendSOSData();
                    }
                }
            }
        }
    }

    @Override
    public boolean setUsbStorageMode(int usbStorageMode) {
        // Reports success without writing to any device.
        return true;
    }

}
