/*
 * Maps one device's button broadcasts and raw key events to service actions. It drives the warning
 * light by broadcasting a colour and switches night vision through a sysfs node. The SOS button
 * uses press and release broadcasts with a 1500 ms long-click callback: releasing before the delay
 * marks important video, and holding past it sends SOS. Three other buttons report short or long
 * presses themselves through an isLongPress extra, while handleKey times key code 41 by repeat
 * count instead of a timer. Both paths share the inherited isShortPress flag.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class ZfynjxK89 extends DeviceHandler {
    private static final String TAG = ZfynjxK89.class.getSimpleName();

    /**
     * True only after setRedWarningLight turned red on; any blue call clears it.
     */
    private boolean isRedWarningLightOn = false;
    private LongClickCallback longClickCallback;

    public ZfynjxK89(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.yl.ptt.keydown".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.yl.ptt.keyup".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.yl.f1.keydown".equals(action)) {
            // F1 press and release are consumed with no action.
            return true;
        } else if ("com.yl.f1.keyup".equals(action)) {
            return true;
        } else if ("com.yl.sos.keydown".equals(action)) {
            // The flag is set before the 1500 ms callback is armed; if the callback fires first it
            // clears the flag, so the release below does nothing.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.yl.sos.keyup".equals(action)) {
            // Cancelling keeps SOS from being sent after a release that comes within 1500 ms.
            removeLongClickCallback();
            if (isShortPress)
                service.markImportantVideo();
            return true;
        } else if ("com.tyd.recordIntent".equals(action)) {
            AndroidUtil.LogIntent(intent);
            // Acts only when the sender includes "isLongPress". An intent with no extras is
            // ignored.
            if (intent.hasExtra("isLongPress")) {
                boolean isLongPress = intent.getBooleanExtra("isLongPress", false);
                int keyCode = intent.getIntExtra("keycode", 0);
                // A short press vibrates for 100 ms and toggles audio recording; a long press is
                // consumed with no action.
                if (!isLongPress) {
                    AndroidUtil.VibratorOnce(context, 100);
                    service.switchRecordAudio();
                }
            }
            return true;
        } else if ("com.tyd.videoIntent".equals(action)) {
            AndroidUtil.LogIntent(intent);
            if (intent.hasExtra("isLongPress")) {
                boolean isLongPress = intent.getBooleanExtra("isLongPress", false);
                // Both press lengths vibrate for 100 ms: a long press toggles video upload, and a
                // short press toggles recording.
                if (isLongPress) {
                    AndroidUtil.VibratorOnce(context, 100);
                    service.switchUploadVideo();
                } else {
                    AndroidUtil.VibratorOnce(context, 100);
                    service.switchRecordVideo();
                }
            }
            return true;
        } else if ("com.tyd.cameraIntent".equals(action)) {
            AndroidUtil.LogIntent(intent);
            if (intent.hasExtra("isLongPress")) {
                boolean isLongPress = intent.getBooleanExtra("isLongPress", false);
                // No vibration here: a long press ends photo taking, and a short press takes one.
                if (isLongPress) {
                    service.endTakePhoto();
                } else {
                    service.takePhoto();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();
        if (action == KeyEvent.ACTION_DOWN) {
            // A held key repeats as ACTION_DOWN with a rising repeat count. From 15 on the press
            // counts as long, and only the event with count exactly 15 toggles the warning-light
            // timer, so a hold reaching count 30 toggles it once rather than 16 times.
            if (keyCode == 41) {
                if (repeatCount >= 15) {
                    isShortPress = false;
                    if (repeatCount == 15) {
                        service.switchWarningLightTimer();
                    }
                }
                // Every key-41 down event is consumed, including repeats below 15.
                return true;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            if (keyCode == 41) {
                // Release toggles night vision only if no repeat reached 15, then resets the flag
                // to true so the next press starts as short.
                if (isShortPress) {
                    service.switchNightVision();
                }
                isShortPress = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        // Red and green LEDs have no output here; both calls do nothing and report success.
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        return true;
    }

    @Override
    public boolean setRedWarningLight(int status) {
        if (status == 1) {
            // The colour goes out as an ARGB int, opaque red for on and 0 for off; blue uses the
            // same broadcast, so whichever was sent last is shown.
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", 0xFFFF0000);
        } else {
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", 0);
        }
        isRedWarningLightOn = status == 1;
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int status) {
        isRedWarningLightOn = false;
        if (status == 1) {
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", 0xFF0000FF);
        } else {
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", 0);
        }
        return true;
    }

    /**
     * Returns the red state last sent; either blue call replaces the shared colour.
     */
    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public int getRedCutOff() {
        // Fixed thresholds returned in place of the base class's values; nothing is read from
        // hardware.
        return 350;
    }

    @Override
    public int getRedCutOn() {
        return 30;
    }

    @Override
    public boolean setNightVision(int status) {
        if (status == 1) {
            // Night vision is switched through the flash_cur node, writing 1 for status 1 and 0
            // for any other status.
            AndroidUtil.writeToDevice("1", "/sys/kernel/flash_cur/flash_cur");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/kernel/flash_cur/flash_cur");
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Any earlier pending callback is dropped before the new one is posted, so only one SOS
        // can be pending.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500L);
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
            // Clearing the flag makes the following SOS release skip markImportantVideo; SOS is
            // sent only when the stored intent is the SOS key-down.
            isShortPress = false;
            if (intent.getAction().equals("com.yl.sos.keydown")) {
                service.sendSOSData();
            }
        }
    }
}
