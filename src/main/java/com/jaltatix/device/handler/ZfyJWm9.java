/*
 * Turns one device model's hardware key broadcasts into service actions, and switches its infrared
 * torch through sysfs nodes. onReceive acts only on the key-event broadcast, and only when the
 * configured version matches. The F1 key drives push-to-talk directly. Volume up, volume down, F3
 * and F2 pass through a press-length test. That test shares the isShortPress flag with
 * postDelayedLongClick, removeLongClickCallback and LongClickCallback, so a press is classed
 * correctly only when its key down arrives before its key up.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

public class ZfyJWm9 extends DeviceHandler {
    private static final String TAG = ZfyJWm9.class.getSimpleName();
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    private LongClickCallback longClickCallback;
    public ZfyJWm9(PocService service) {
        super(service);
    }

    /**
     * Returns true once the key-event action matches, whatever key code it carries, so the caller
     * treats the broadcast as consumed. Any other action, or any other version, returns false.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (Config.VersionType == Config.VERSION_zfy_jwM9) {
            if (("com.tonmx.app.key.event.Action").equals(action)) {
                KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
                // Push-to-talk follows the key state: down starts talking, and any other action
                // ends it.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F1) {
                    if (keyEvent.getAction() == ACTION_DOWN) {
                        service.OnStartPtt();
                    } else {
                        service.OnEndPtt();
                    }
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    // Down marks the press as short and arms a 1000 ms callback that clears the
                    // flag if the key is still held. For example, a key held for 1.2 s finds the
                    // flag false on release, so it starts the upload instead of toggling
                    // recording.
                    if (keyEvent.getAction() == ACTION_DOWN) {
                        isShortPress = true;
                        postDelayedLongClick(intent);
                    } else {
                        removeLongClickCallback();
                        if (isShortPress) {
                            service.switchRecordVideo();
                        } else {
                            service.switchUploadVideo();
                        }
                    }
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (keyEvent.getAction() == ACTION_DOWN) {
                        isShortPress = true;
                        postDelayedLongClick(intent);
                    } else {
                        // Cancelling before the flag is read stops a callback that fires after
                        // release from reclassifying a press that has already been handled.
                        removeLongClickCallback();
                        // Release toggles audio recording whether or not the long-press callback
                        // has fired.
                        if (isShortPress) {
                            service.switchRecordAudio();
                        } else {
                            service.switchRecordAudio();
                        }
                    }
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F3) {
                    if (keyEvent.getAction() == ACTION_DOWN) {
                        isShortPress = true;
                        postDelayedLongClick(intent);
                    } else {
                        removeLongClickCallback();
                        if (isShortPress) {
                            service.takePhoto();
                        } else {
                            service.endTakePhoto();
                        }
                    }
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F2) {
                    if (keyEvent.getAction() == ACTION_DOWN) {
                        isShortPress = true;
                        postDelayedLongClick(intent);
                    } else {
                        removeLongClickCallback();
                        if (isShortPress) {
                            service.switchLaser();
                        } else {
                            service.sendSOSData();
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Any value other than 1 switches the infrared torch off. After the write, the matching open
     * or close node is read and the result is discarded. The method returns true in both cases.
     */
    @Override
    public boolean setNightVision(int value) {
        if(value == 1){
            AndroidUtil.writeToDevice("1", "/sys/class/flashlight_core/flashlight/flashlight_irtorch");
            AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
        } else{
            AndroidUtil.writeToDevice("0", "/sys/class/flashlight_core/flashlight/flashlight_irtorch");
            AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/close");
        }
        return true;
    }

    /**
     * Cancels any pending callback first, so only the latest press can clear the flag. It then
     * posts a new one on the service handler to fire after 1000 ms.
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
     * Runs only while the key is still held after the delay. Clearing isShortPress is its only
     * effect; the stored intent is never read.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
        }
    }
}
