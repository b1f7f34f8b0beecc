/*
 * Maps this device's key broadcasts and its LED, infrared and flash controls onto PocService
 * actions and sysfs writes. onReceive reads the KeyEvent carried in a
 * "com.tonmx.app.key.event.Action" intent. Volume-down drives push-to-talk directly, while F1 to
 * F4 each start a one-second long-press timer on key down. The inherited isShortPress flag, shared
 * by all four keys, decides on key up whether the short action runs, and LongClickCallback clears
 * it if the timer fires first. The hardware setters write single-byte '1' or '0' buffers to fixed
 * sysfs nodes and always return true.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyTCLC9 extends DeviceHandler {
    private final static String TAG = ZfyTCLC9.class.getSimpleName();
    private static String GREEN_LED_DEV = "sys/class/breathlightdrv/breathlight/blue_led";
    private static String RED_LED_DEV = "sys/class/breathlightdrv/breathlight/red_led";
    private static String YELLOW_LED_DEV = "sys/class/breathlightdrv/breathlight/yellow_led";
    private static String SPRD_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/ir";
    private static String SUB_LCD_SWITCH = "/sys/devices/virtual/breathlightdrv/breathlight/sublcm";
    private static String SUB_LCD_DEV = "sys/devices/platform/soc/soc:ap-apb/70c00000.spi/spi_master/spi2/spi2.0/draw_pattern";
    private static String LIGHT_SENSOR_DEV = "sys/devices/platform/soc/soc:ap-apb/70700000.i2c/i2c-2/2-0044/als";
    private static final String SPRD_IREN_LIGHT_DEV = "sys/kernel/stone_misc_ctrl/iren";
    private static String FLASH_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/flash";
    /**
     * Holds the most recently posted long-press runnable so removeLongClickCallback can cancel
     * that one; it is null until the first key down.
     */
    private LongClickCallback longClickCallback;
    public ZfyTCLC9(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // This action is always reported as handled, even when the key code matches none of the
        // branches; any other action returns false.
        if (action.equals("com.tonmx.app.key.event.Action")) {
            KeyEvent keyevent = intent.getParcelableExtra("keyevent");
            // Key down starts talking, and every other action, including ACTION_UP, ends it.
            if (keyevent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else {
                    service.OnEndPtt();
                }
            } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_F3) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    //按住1s后触发长按
                    isShortPress = true;
                    // Example: a down at 0 ms posts the callback for 1000 ms. An up at 600 ms
                    // cancels it while isShortPress is still true, so the short action runs. An up
                    // at 1500 ms finds the flag already cleared by the callback and does nothing
                    // more.
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {//短按
                        service.switchRecordVideo();
                    }
                }
            } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_F1) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    //按住1s后触发长按
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {//短按
                        // F1 runs switchRecordAudio for a short press and, through
                        // LongClickCallback, for a long press as well.
                        service.switchRecordAudio();
                    }
                }
            } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_F2) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    //按住1s后触发长按
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {//短按
                        service.takePhoto();
                    }
                }
            } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_F4) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    //按住1s后触发长按
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {//短按
                        service.markImportantVideo();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setNightVision(int nightVision) {
        Log.i(TAG, "setNightVision:" + nightVision);
        // Only the value 1 turns the infrared light on; every other value, including 0 and
        // negatives, writes '0'.
        if (nightVision == 1)
            AndroidUtil.writeToDevice(FLASHLIGHT_ON, SPRD_LIGHT_DEV);
        else
            AndroidUtil.writeToDevice(FLASHLIGHT_OFF, SPRD_LIGHT_DEV);
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        // Accepts every mode without touching the hardware and reports success.
        return true;
    }

    @Override
    public boolean setRedLed(int state) {
        Log.i(TAG, "setRedLed:" + state);
        if (state == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, RED_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, RED_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        Log.i(TAG, "setGreenLed:" + state);
        if (state == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, GREEN_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, GREEN_LED_DEV);
        }
        return true;
    }

    /**
     * Each buffer holds the single ASCII digit written to a sysfs node: '1' in the ON arrays and
     * '0' in the OFF arrays.
     */
    private static byte[] LIGHT_ON = new byte[]
            {'1',};
    private static byte[] LIGHT_OFF = new byte[]
            {'0',};
    private static byte[] LASER_ON = new byte[]
            {'1',};
    private static byte[] LASER_OFF = new byte[]
            {'0',};
    private static byte[] FLASHLIGHT_ON = new byte[]
            {'1',};
    private static byte[] FLASHLIGHT_OFF = new byte[]
            {'0',};

    @Override
    public boolean setFlash(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice(FLASHLIGHT_ON, FLASH_LIGHT_DEV);
        } else {
            AndroidUtil.writeToDevice(FLASHLIGHT_OFF, FLASH_LIGHT_DEV);
        }
        return true;
    }

    /**
     * Runs on the service handler once a key has been held for the delay. It keeps the key-down
     * intent it was built from and re-reads the key code from that intent's KeyEvent.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the shared flag first is what stops the following key up from also running
            // the short-press action.
            isShortPress = false;
            if (intent.getAction().equals("com.tonmx.app.key.event.Action")) {
                KeyEvent keyevent = intent.getParcelableExtra("keyevent");
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyevent.getKeyCode() == KeyEvent.KEYCODE_F3) {
                        service.switchUploadVideo();
                    } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_F1) {
                        service.switchRecordAudio();
                    } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_F2) {
                        service.endTakePhoto();
                    } else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_F4) {
                        service.sendSOSData();
                    }
                }
            }
        }
    }

    /**
     * Cancelling first keeps at most one long-press timer pending, so pressing a second key while
     * the first is held replaces the first key's timer.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }
}
