/*
 * Handles one camera model whose keys arrive as a single broadcast carrying a KeyEvent. Most keys
 * split into a short press on release and a long press after a 1500 ms hold. It drives the LEDs,
 * laser, IR motor and flashlight by writing the one-byte LIGHT_ON or LIGHT_OFF arrays to sysfs
 * nodes. A key-down sets the isShortPress flag and posts a LongClickCallback on the service's
 * handler; if the callback runs first it clears the flag and performs the long action. The key-up
 * then removes any pending callback and runs the short action only while the flag is still set.
 * The PTT key skips this timing and maps down and up straight to StartPTT and EndPTT.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyT6H extends DeviceHandler {
    private static final String TAG = ZfyT6H.class.getSimpleName();

    private static final byte[] LIGHT_ON = new byte[]{0x31};
    private static final byte[] LIGHT_OFF = new byte[]{0x30};
    private static final byte[] EX_LIGHT_ON = new byte[]{0x38};
    private static final byte[] EX_LIGHT_OFF = new byte[]{0x39};
    private static final String GREEN_LED_DEV = "/sys/class/led/green";
    private static final String RED_LED_DEV = "/sys/class/led/red";
    private static final String YELLOW_LED_DEV = "/sys/class/led/yellow";
    private static final String LASER_DEV = "/sys/class/leds/laser-light/brightness";
    private static final String RED1_LED_DEV = "/sys/class/led/red1";
    private static final String IR_MOTOR_DEV = "/sys/class/led/irmotor";
    private static final String FLASHLIGHT_DEV = "/sys/class/led/flashled";
    private static final String CAMERA_DEV = "sys/class/led/CameraGc5024";
    private static final String SUB_LASER_DEV = "/sys/class/led/sublaser";

    public ZfyT6H(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.tonmx.app.key.event.Action")) {
            // The key-down and key-up of each button come through the same action, so the
            // direction is read from the event rather than from the action.
            KeyEvent event = intent.getParcelableExtra("keyevent");
            int eventAction = event.getAction();
            int keyCode = event.getKeyCode();
            // DPAD_RIGHT and BACK also post the timer, yet the callback has no long action for
            // either. For DPAD_RIGHT, a hold past 1500 ms just suppresses the short action on
            // release.
            if (eventAction == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KeyEvent.KEYCODE_F1) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    service.StartPTT();
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                }

            } else if (eventAction == KeyEvent.ACTION_UP) {
                // If the key is released at 800 ms, the pending callback is removed and
                // isShortPress is still true, so the short action runs. If it is held to 2000 ms,
                // the callback fired at 1500 ms and cleared the flag, so the release does nothing
                // more.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordAudio();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F1) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    service.EndPTT();
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchFlash();
                    }
                }
            }
            Log.i(TAG, "event:" + event.getAction() + ":" + event.getKeyCode());
            // Every event under this action counts as handled, including keys with no mapping.
            return true;

        }
        return false;
    }

    @Override
    public boolean setLaser(int v) {
        // Only a value of 1 switches the node on; every other value writes LIGHT_OFF, and the same
        // rule holds for the setters below.
        if (v == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, SUB_LASER_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, SUB_LASER_DEV);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int v) {
        if (v == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, IR_MOTOR_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, IR_MOTOR_DEV);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int v) {
        if (v == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, RED_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, RED_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int v) {
        if (v == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, GREEN_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, GREEN_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int v) {
        if (v == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, YELLOW_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, YELLOW_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setFlash(int v) {
        if (v == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, FLASHLIGHT_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, FLASHLIGHT_DEV);
        }
        return true;
    }

    /**
     * One callback slot serves every key, so pressing a second key while the first is still held
     * replaces the first key's pending long action.
     */
    private LongClickCallback longClickCallback;

    public void postDelayedLongClick(Intent intent) {
        // Removing the previous callback first keeps at most one long-press timer pending.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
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
            // Clearing the flag before acting is what stops the following key-up from also running
            // the short action.
            isShortPress = false;
            if (intent.getAction().equals("com.tonmx.app.key.event.Action")) {
                KeyEvent event = intent.getParcelableExtra("keyevent");
                int eventAction = event.getAction();
                int keyCode = event.getKeyCode();
                // The intent captured at key-down is parsed again, so the long action is chosen
                // from the same key code that started the timer.
                if (eventAction == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        service.switchUploadVideo();
                    } else if (keyCode == KeyEvent.KEYCODE_F1) {
                        service.endTakePhoto();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        service.sendSOSData();
                    }
                }
            }
        }
    }
}
