/*
 * Decodes a single keypad broadcast, which carries a key code and a down/up flag, into short-press
 * and long-press actions. Lights are controlled by broadcasting named states. A key-down sets the
 * inherited isShortPress flag and arms a LongClickCallback on the service handler for 1500 ms. If
 * the key is released first, the callback is removed and the short action runs; otherwise the
 * callback clears isShortPress and runs the long action. Every light setter goes through setLight,
 * so each on/off change is one broadcast.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyDSJT1 extends DeviceHandler {
    /**
     * Key codes as delivered in the keycode_value extra of the keypad broadcast.
     */
    private static final int KEY_VIDEO_RECORD = 130;
    private static final int KEY_AUDIO_RECORD = 290;
    private static final int KEY_SOS = 292;
    private static final int KEY_CAMERA = 27;
    private static final int KEY_PTT = 291;
    private static final int KEY_RECORD_IMP = 89;
    private static final int KEY_F0 = 293;
    private static final String ACTION_Broadcast_Keypad = "com.passion.keyevent.keycode";
    private boolean isRedBlueWarningLightOn = false;
    private static final String TAG = "ZfyDSJT1";

    /**
     * Holds only the most recent pending callback, so at most one long press is pending at a time.
     */
    private LongClickCallback longClickCallback;

    public ZfyDSJT1(PocService pocService) {
        super(pocService);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // A missing keycode_value reads as 0, which matches no key, and a missing keycode_down
        // reads as a press. Every keypad broadcast returns true, even one with an unknown code;
        // any other action returns false.
        if (action.equals(ACTION_Broadcast_Keypad)) {
            int value = intent.getIntExtra("keycode_value", 0);
            boolean key_down = intent.getBooleanExtra("keycode_down", true);
            Log.i(TAG, "action:" + value + ":" + key_down);
            // PTT has no long-press handling: down and up start and end talking directly.
            if(value == KEY_PTT) {
                if(key_down) {
                    service.OnStartPtt();
                } else {
                    service.OnEndPtt();
                }
            } else if (value == KEY_VIDEO_RECORD) {
                // Example: down at t=0 arms the callback for t=1500. A release at t=800 cancels it
                // while isShortPress is still true, so recording toggles. A release at t=2000
                // comes after the callback cleared isShortPress, so only the upload toggle has
                // run.
                if (key_down) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.switchRecordVideo();
                    }
                }
            } else if(value == KEY_RECORD_IMP) {
                if(key_down) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.markImportantVideo();
                    }
                }
            } else if(value == KEY_AUDIO_RECORD) {
                // LongClickCallback has no branch for this key, so holding it past 1500 ms does
                // nothing except suppress the short action.
                if(key_down) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.switchRecordAudio();
                    }
                }
            } else if (value == KEY_SOS) {
                if (key_down) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.switchWarningLight();
                    }
                }
            }else if(value == KEY_CAMERA) {
                if(key_down) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.takePhoto();
                    }
                }
            } else if(value == KEY_F0) {
                if(key_down) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    // The release toggles the flash without checking isShortPress, so a long hold
                    // toggles it too; the callback has no branch for this key.
                    service.switchFlash();
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Removing first means a second key-down before release cannot leave an older callback queued.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    /**
     * Removes only the instance currently held. It is called on every release, including one that
     * follows a long press that already ran.
     */
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Re-reads the key code from the intent saved at key-down. The flag it sees is therefore the
     * down value, and for a down intent the key_down checks below always pass.
     */
    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag before acting tells the later release not to run the short action.
            isShortPress = false;
            if (intent.getAction().equals(ACTION_Broadcast_Keypad)) {
                int value = intent.getIntExtra("keycode_value", 0);
                boolean key_down = intent.getBooleanExtra("keycode_down", true);
                if(value == KEY_VIDEO_RECORD) {
                    if(key_down) {
                        service.switchUploadVideo();
                    }
                } else if(value == KEY_RECORD_IMP) {
                    if(key_down) {
                        service.switchLaser();
                    }
                } else if (value == KEY_SOS) {
                    if(key_down) {
                        service.sendSOSData();
                    }
                }

                else if(value == KEY_CAMERA) {
                    if(key_down) {
                        service.endTakePhoto();
                    }
                }
            }
        }
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        // Only mode 1 sends the enable broadcast; other modes do nothing but still return true.
        if (mode == 1) {
            AndroidUtil.sendBroadcast(service, "android.hardware.usb.action.ENABLE_UMS");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int ledData) {
        if (ledData == 1) {
            setLight("red", true);
        } else {
            setLight("red", false);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int ledData) {
        if (ledData == 1) {
            setLight("green", true);
        } else {
            setLight("green", false);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int ledData) {
        if (ledData == 1) {
            setLight("yellow", true);
        } else {
            setLight("yellow", false);
        }
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int status) {
        if (status == 1) {
            setLight("strobe-blink", true);
        } else {
            setLight("strobe-blink", false);
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        if(status == 1) {
            setLight("laser", true);
        } else {
            setLight("laser", false);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        if(status == 1) {
            setLight("ir-cut", true);
            setLight("ir-led", true);
        } else {
            setLight("ir-cut", false);
            setLight("ir-led", false);
        }
        return true;
    }

    /**
     * Off is encoded by appending "0" to the device name, so setLight("laser", false) sends level
     * "laser0" and on sends "laser". Night vision sends two such broadcasts, ir-cut then ir-led.
     */
    void setLight(String device, boolean on) {
        Log.i(TAG, "setLight:" + device + ":" + on);
        Intent intent = new Intent("com.mediatek.factorymode.backlight.BACKLIGHT_STATE_CHANGE");
        intent.putExtra("level", device + (on?"":"0"));
        service.sendBroadcast(intent);
    }

    @Override
    public int getRedCutOff() {
        return 100;
    }

    @Override
    public int getRedCutOn() {
        return 90;
    }
}
