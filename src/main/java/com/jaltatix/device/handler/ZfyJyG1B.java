/*
 * Drives the JyHardware SDK but receives keys as broadcasts. Each intent with action
 * "com.selvelix.app.key.event.Action" carries a KeyEvent extra, and onReceive turns it into
 * service actions, arming a 1500 ms Runnable on DOWN to tell long presses from short ones. A
 * static screenOn flag tracks screen power as set by the power key and the static
 * ScreenOn/ScreenOff helpers. handleKey claims device keys while a text field has focus, and the
 * setters map state values onto SDK light, infrared and USB calls.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.data.InfraredMode;
import com.selvelix.jysdk.data.LightState;
import com.selvelix.jysdk.data.LightType;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.jysdk.sdk.JyHardware;

public class ZfyJyG1B extends DeviceHandler {
    private final static String TAG = "ZfyJyG1B";

    private final static int KEY_POWER = 26;
    private final static int KEY_PHOTO = 31;
    private final static int KEY_IMPORTANT = 50;
    private final static int KEY_VIDEO = 52;
    private final static int KEY_AUDIO = 46;
    private final static int KEY_PTT = 44;
    private final static int KEY_BACK = 41;

    private int lightValue = 0;
    private LongClickCallback longClickCallback;
    public final static int ACTION_DOWN = 0;
    public final static int ACTION_UP = 1;
    /**
     * Changed only by init, the power key and the static helpers; it does not follow system screen
     * broadcasts.
     */
    private static boolean screenOn;

    public ZfyJyG1B(PocService service) {
        super(service);

        // The screen is opened only when init reports 0.
        JyHardware.init(service, new JyHardwareInitCallback() {
            @Override
            public void callBack(int i) {
                //设备初始化成功后回调
                if (i == 0) {
                    screenOn = true;
                    Log.d("JingyiService", "init state: " + i);
                    JyHardware.openScreen();
                }
            }
        });
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Returns true only for the key-event action, after recording device activity; every other
        // broadcast returns false.
        if (action.equals("com.selvelix.app.key.event.Action")) {
            KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
            int act = keyEvent.getAction();
            int keycode = keyEvent.getKeyCode();
            Log.i(TAG, "event:" + keyEvent.getAction() + ":" + keyEvent.getKeyCode());
            // Photo, important, video, power and back arm a long press on DOWN. Audio acts on UP
            // alone with no long press, and PTT does nothing on either edge.
            if (act == ACTION_DOWN) {
                if (keycode == KEY_PHOTO) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keycode == KEY_IMPORTANT) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keycode == KEY_VIDEO) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keycode == KEY_AUDIO) {

                } else if (keycode == KEY_POWER) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keycode == KEY_PTT) {
                } else if (keycode == KEY_BACK) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                }
            } else if (act == ACTION_UP) {

                if (keycode == KEY_PHOTO) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                    }
                } else if (keycode == KEY_IMPORTANT) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.markImportantVideo();
                    }
                } else if (keycode == KEY_VIDEO) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        // A short press toggles video recording; holding past 1500 ms calls
                        // switchUploadVideo instead.
                        service.switchRecordVideo();
                    }
                } else if (keycode == KEY_AUDIO) {
                    service.switchRecordAudio();
                } else if (keycode == KEY_POWER) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        // Flips screenOn and the real screen together.
                        if (!screenOn) {
                            screenOn = true;
                            JyHardware.openScreen();
                        } else {
                            screenOn = false;
                            JyHardware.closeScreen();
                        }
                    }
                } else if (keycode == KEY_PTT) {
                } else if (keycode == KEY_BACK) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        // Back goes to the system only while this app is in the foreground;
                        // otherwise the press brings up the main activity.
                        if (AndroidUtil.isRunningForeground(service, service.getPackageName())) {
                            AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } else {
                            AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                        }
                    }
                }
            }

            // Every key event, whatever the key or action, updates the device's last-action time.
            service.setDeviceLastActionTime();

            return true;
        }

        return false;

    }

    @Override
    public boolean handleKey(KeyEvent keyEvent) {
        int keycode = keyEvent.getKeyCode();
        if (service.getMainView() != null) {
            View current = service.getMainView().getCurrentFocus();
            if (current != null) {
                if (current instanceof EditText) {
                    if (keycode == KEY_PHOTO || keycode == KEY_IMPORTANT || keycode == KEY_VIDEO || keycode == KEY_AUDIO || keycode == KEY_POWER || keycode == KEY_PTT || keycode == KEY_BACK) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean setUsbStorageMode(int state) {

        Log.d("JingyiService", "setUsbStorageMode:" + state);

        // 1 enables and 0 disables USB mode; other values change nothing but still return true.
        if (state == 1) {
            JyHardware.openUsbMode();
        } else if (state == 0) {
            JyHardware.closeUsbMode();
        }

        return true;

    }

    @Override
    public boolean setNightVision(int state) {

        // 1 turns infrared and IR-cut on, and any other value turns both off. The LED and torch
        // setters below follow the same rule: 1 is on, anything else is off.
        if (state == 1) {
            JyHardware.openInfrared(InfraredMode.NORMAL);
            JyHardware.openIRCUT();
        } else {
            JyHardware.closeInfrared();
            JyHardware.closeIRCUT();
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state) {

        if (state == 1) {
            JyHardware.setLightState(LightType.RED, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.RED, LightState.OFF);
        }

        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            JyHardware.setLightState(LightType.GREEN, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.GREEN, LightState.OFF);
        }

        return true;
    }

    @Override
    public boolean setYellowLed(int state) {
        if (state == 1) {
            JyHardware.setLightState(LightType.YELLOW, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.YELLOW, LightState.OFF);
        }

        return true;

    }

    @Override
    public boolean setFlash(int state) {
        if (state == 1) {
            JyHardware.setLightState(LightType.TORCH, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.TORCH, LightState.OFF);
        }

        return false;
    }


    private LightSenseCallback lightSenseCallback = new LightSenseCallback() {
        @Override
        public void lightSense(int i) {
            lightValue = i;
        }
    };

    /**
     * Stores the whole intent rather than the KeyEvent, so the Runnable re-reads the extra when it
     * fires. Posting first cancels any earlier pending long press.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        // Removing a Runnable that has already run has no effect.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Both helpers check the flag first, so a call when the screen is already in that state sends
     * nothing to the hardware.
     */
    public static void ScreenOn() {
        if (!screenOn) {
            screenOn = true;
            JyHardware.openScreen();
        }
    }

    public static void ScreenOff() {
        if (screenOn) {
            screenOn = false;
            JyHardware.closeScreen();
        }
    }


    @Override
    public boolean onShutDown() {
        JyHardware.shutDown();
        return true;
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        public void run() {
            // Cleared first so the UP that follows skips the short action.
            isShortPress = false;
            if (intent.getAction().equals("com.selvelix.app.key.event.Action")) {
                KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
                int act = keyEvent.getAction();
                int keycode = keyEvent.getKeyCode();
                if (act == ACTION_DOWN) {
                    if (keycode == KEY_VIDEO) {
                        service.switchUploadVideo();
                    } else if (keycode == KEY_PHOTO) {
                        service.endTakePhoto();
                    } else if (keycode == KEY_IMPORTANT) {
                        service.sendSOSData();
                    } else if (keycode == KEY_BACK) {
                        service.switchFlash();
                    } else if (keycode == KEY_POWER) {
                        // A long power press asks for shutdown only if the system reports the
                        // screen on; with the screen off, the hold does nothing.
                        if (AndroidUtil.isScreenOn(service)) {
                            service.ShutDownForSystem();
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getRedCutOn() {
        return 30;
    }

    @Override
    public int getRedCutOff() {
        return 60;
    }
}
