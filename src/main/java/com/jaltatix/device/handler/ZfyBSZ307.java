/*
 * Maps the hardware keys and light outputs of one device model onto the shared PocService. Key
 * events arrive as a KeyEvent extra on one broadcast action. The volume-down key drives
 * push-to-talk directly. F1 to F4 use press timing: key down marks a short press and posts a
 * LongClickCallback on the service handler, and key up cancels it and runs the short action only
 * if the callback has not fired yet. All four keys share the inherited isShortPress flag and the
 * single pending callback. Lights are switched by writing ASCII '1' or '0' to sysfs nodes through
 * AndroidUtil.writeToDevice.
 */
package com.jaltatix.device.handler;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Method;

public class ZfyBSZ307 extends DeviceHandler {
    private static final String TAG = "ZfyBSZ307";
    private static String LIGHT_SENSOR_DEV = "sys/devices/platform/soc/soc:ap-apb/70700000.i2c/i2c-2/2-0044/als";
    private static final String SPRD_IREN_LIGHT_DEV = "sys/kernel/stone_misc_ctrl/iren";
    private static String SPRD_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/ir";
    private static String RED_LED_DEV = "sys/class/breathlightdrv/breathlight/red_led";
    private static String GREEN_LED_DEV = "sys/class/breathlightdrv/breathlight/blue_led";
    private static String YELLOW_LED_DEV = "sys/class/breathlightdrv/breathlight/yellow_led";
    private static String SUB_LCD_DEV = "sys/devices/platform/soc/soc:ap-apb/70c00000.spi/spi_master/spi2/spi2.0/draw_pattern";
    private static String SUB_LCD_SWITCH = "/sys/devices/virtual/breathlightdrv/breathlight/sublcm";
    private static String FLASH_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/flash";

    /**
     * Each array holds one ASCII digit, the text form the sysfs nodes are written with, not the
     * numeric byte 0 or 1.
     */
    private static byte[] LIGHT_ON = {'1'};
    private static byte[] LIGHT_OFF = {'0'};
    private static byte[] LASER_ON = {'1'};
    private static byte[] LASER_OFF = {'0'};
    private static byte[] FLASHLIGHT_ON = {'1'};
    private static byte[] FLASHLIGHT_OFF = {'0'};

    /**
     * The one pending long-press task. It is replaced on every key down of F1 to F4, so at most
     * one long press is timed at a time.
     */
    private LongClickCallback longClickCallback;


    public ZfyBSZ307(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Any other action returns false and is left to other handlers. This action returns true
        // even when the key code matches none of the branches below.
        if (action.equals("com.tonmx.app.key.event.Action")) {
            KeyEvent event = intent.getParcelableExtra("keyevent");

            // Push-to-talk follows the key directly: any action other than ACTION_DOWN ends
            // talking.
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else {
                    service.OnEndPtt();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F3) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Set before posting so the callback can clear it. If the key is released
                    // within 1000 ms the flag is still true and the short action runs below.
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    // Cancelling first means a release before the timeout stops the long action.
                    // After a long press the flag is false, so nothing more happens on release.
                    removeLongClickCallback();
                    if (this.isShortPress) {
                        service.switchRecordVideo();
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    // A short F1 press toggles audio recording. LongClickCallback also calls
                    // switchRecordAudio for F1, so both press lengths give the same toggle.
                    if (this.isShortPress) {
                        service.switchRecordAudio();
                    }
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F2) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (this.isShortPress) {
                        service.takePhoto();
                    }
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (this.isShortPress) {
                        service.switchLaser();
                    }
                }
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setUsbStorageMode(int type) {
        // Only type 1 does anything, but every type returns true.
        if (type == 1) {
            setUsbFunction("mass_storage");
        }
        return true;
    }

    /**
     * Looks up UsbManager.setCurrentFunction(String, boolean) by reflection and calls it with the
     * given function and true. If the method is absent, the stack trace is printed and nothing
     * changes. Any failure of the call itself is also printed and swallowed, so callers get no
     * signal of failure.
     */
    public void setUsbFunction(String function) {
        UsbManager mUsbManager = (UsbManager) service.getSystemService(Service.USB_SERVICE);
        Method setCurrentFunction = null;
        try {
            setCurrentFunction = UsbManager.class.getMethod("setCurrentFunction", String.class,
                    boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }
        try {
            setCurrentFunction.invoke(mUsbManager, function, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setNightVision(int value) {
        Log.i(TAG, "setNightVision:" + value);
        // Any value other than 1 switches the node off, not just 0.
        if (value == 1) {
            AndroidUtil.writeToDevice(FLASHLIGHT_ON, SPRD_LIGHT_DEV);
        } else {
            AndroidUtil.writeToDevice(FLASHLIGHT_OFF, SPRD_LIGHT_DEV);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        Log.i(TAG, "setRedLed:" + value);
        if (value == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, RED_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, RED_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        Log.i(TAG, "setGreenLed:" + value);
        if (value == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, GREEN_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, GREEN_LED_DEV);
        }
        return true;
    }

    /**
     * Removing the old task first keeps two key downs from each firing a long action. Example: F2
     * down at t=0 schedules a run at t=1000 ms. If F4 goes down at t=500, the F2 task is dropped
     * and only F4's long action can run, at t=1500 ms.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }


    /**
     * Fires 1000 ms after a key down that was not released in time. It reads the key code from the
     * stored down intent, not the current key state, and runs the long action: F3 uploads video,
     * F1 toggles audio recording, F2 calls endTakePhoto and F4 sends SOS data.
     */
    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {

            // Cleared first so the following key up skips the short action.
            isShortPress = false;
            if (intent.getAction().equals("com.tonmx.app.key.event.Action")) {
                KeyEvent event = intent.getParcelableExtra("keyevent");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_F3) {
                        service.switchUploadVideo();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {
                        service.switchRecordAudio();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_F2) {
                        service.endTakePhoto();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                        service.sendSOSData();
                    }
                }
            }
        }

    }

}
