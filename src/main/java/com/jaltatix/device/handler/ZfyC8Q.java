/*
 * Handles the keys and lights of another device model. Keys arrive as a KeyEvent extra on one
 * broadcast action and are matched against numeric key codes. Four keys time a long press with a
 * LongClickCallback posted 1500 ms after key down and cancelled on key up; the inherited
 * isShortPress flag decides whether the tap action runs. LEDs go through MCDeviceManager, which
 * the constructor initialises. The flash and the night light share one I2C register, whose value
 * is rebuilt from two flags each time either changes.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.android.mcmanager.MCDeviceManager;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyC8Q extends DeviceHandler {
    private static final String TAG = "ZfyC8Q";
    private LongClickCallback longClickCallback;

    /**
     * Same values as KeyEvent.ACTION_DOWN and ACTION_UP, and compared against event.getAction().
     */
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

    private static final int KEY_SOS = 132;
    private static final int KEY_VIDEO = 133;
    private static final int KEY_AUDIO = 131;
    private static final int KEY_IMPORTANT = 24;
    private static final int KEY_PHOTO = 134;


    private static final int KEY_POWER = 26;
    private static final int KEY_PTT = 27;

    /**
     * Current flash and night-light states. Both setFlash and setNightVision read them, so
     * changing one keeps the other as it was.
     */
    private boolean isFlashOn = false;
    private boolean isNightLightOn = false;

    public ZfyC8Q(PocService service) {
        super(service);
        // Must run before any MCDeviceManager.getInstance() call in the LED setters.
        MCDeviceManager.init(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.selvelix.app.key.event.Action")) {
            KeyEvent event = intent.getParcelableExtra("keyevent");
            int keyAction = event.getAction();
            int keyCode = event.getKeyCode();
            Log.i(TAG, "event:" + event.getAction() + ":" + event.getKeyCode());
            // Actions other than down and up are ignored, but the broadcast is still reported as
            // handled.
            if (keyAction == ACTION_DOWN) {
                if (keyCode == KEY_PHOTO) {
                    this.isShortPress = true;
                    postDelayedLongClick(intent);

                } else if (keyCode == KEY_IMPORTANT) {
                    this.isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_SOS) {
                    this.isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_VIDEO) {
                    this.isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_PTT) {
                    service.OnStartPtt();
                }

            } else if (keyAction == ACTION_UP) {
                if (keyCode == KEY_PHOTO) {
                    removeLongClickCallback();
                    if (this.isShortPress) {
                        service.takePhoto();
                    }

                } else if (keyCode == KEY_IMPORTANT) {
                    removeLongClickCallback();
                    if (this.isShortPress) {
                        service.markImportantVideo();
                    }

                } else if (keyCode == KEY_SOS) {
                    removeLongClickCallback();

                } else if (keyCode == KEY_VIDEO) {
                    removeLongClickCallback();
                    if (this.isShortPress) {
                        service.switchRecordVideo();
                    }

                } else if (keyCode == KEY_AUDIO) {
                    service.switchRecordAudio();
                } else if (keyCode == KEY_PTT) {
                    service.OnEndPtt();
                }

            }
            return true;
        }
        return false;
    }

    @Override
    public int getRedCutOff() {
        return 800;
    }

    @Override
    public int getRedCutOn() {
        return 40;
    }

    @Override
    public boolean setNightVision(int value) {

        // One register value encodes both states. Example: with the flash on, setNightVision(0)
        // leaves isFlashOn true and isNightLightOn false, so the first branch writes the
        // flash-only value "0x01 0x09".
        isNightLightOn = value == 1 ? true : false;

        if (isFlashOn && !isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x09", "sys/bus/i2c/devices/5-0063/reg");
        } else if (!isFlashOn && !isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x00", "sys/bus/i2c/devices/5-0063/reg");
        } else if (isFlashOn && isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x0b", "sys/bus/i2c/devices/5-0063/reg");
        } else if (!isFlashOn && isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x0a", "sys/bus/i2c/devices/5-0063/reg");
        }

        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        if (value == 1) {
            MCDeviceManager.getInstance().ledgpio8Control(true);
        } else {
            MCDeviceManager.getInstance().ledgpio8Control(false);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            MCDeviceManager.getInstance().ledgpio7Control(true);
        } else {
            MCDeviceManager.getInstance().ledgpio7Control(false);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        if (value == 1) {
            MCDeviceManager.getInstance().ledgpio6Control(true);
        } else {
            MCDeviceManager.getInstance().ledgpio6Control(false);
        }
        return true;
    }


    private int lightValue = 0;

    @Override
    public boolean setFlash(int value) {
        // Uses the same four-way table as setNightVision, driven by the new flash state and the
        // stored night-light state. Returns false whatever is written.
        isFlashOn = value == 1 ? true : false;
        if (isFlashOn && !isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x09", "sys/bus/i2c/devices/5-0063/reg");
        } else if (!isFlashOn && !isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x00", "sys/bus/i2c/devices/5-0063/reg");
        } else if (isFlashOn && isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x0b", "sys/bus/i2c/devices/5-0063/reg");
        } else if (!isFlashOn && isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x0a", "sys/bus/i2c/devices/5-0063/reg");
        }
        return false;
    }


    /**
     * Drops any pending task first, so only the last key down among the four timed keys can fire
     * its long action.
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
     * Runs 1500 ms after a timed key down that was not released. It clears isShortPress so the
     * release skips the tap action, then reads the key code from the stored down intent: video
     * uploads, photo calls endTakePhoto, the important key toggles night vision and SOS sends SOS
     * data.
     */
    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if (intent.getAction().equals("com.selvelix.app.key.event.Action")) {
                KeyEvent event = intent.getParcelableExtra("keyevent");

                int keyAction = event.getAction();
                int keyCode = event.getKeyCode();
                if (keyAction == ACTION_DOWN) {
                    if (keyCode == KEY_VIDEO) {
                        service.switchUploadVideo();
                    } else if (keyCode == KEY_PHOTO) {
                        service.endTakePhoto();
                    } else if (keyCode == KEY_IMPORTANT) {
                        service.switchNightVision();
                    } else if (keyCode == KEY_SOS) {
                        service.sendSOSData();
                    }

                }
            }
        }

    }

}
