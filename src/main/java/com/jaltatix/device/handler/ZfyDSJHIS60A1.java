/*
 * Turns this device's key broadcasts into PocService actions and tells short presses from long
 * ones itself. A key-down action sets the inherited isShortPress flag and posts a
 * LongClickCallback on the service handler for one second later. The matching key-up cancels that
 * callback and runs the short action only if the flag is still set. If the callback fires first,
 * it clears the flag and runs the long action, so the key-up then does nothing. LEDs and night
 * vision are driven by broadcasts, not direct hardware calls.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyDSJHIS60A1 extends DeviceHandler {
    private static final String TAG = "ZfyDSJHIS60A1";
    /**
     * Holds the one pending long-press runnable so a later key-down or key-up can cancel it; it is
     * replaced on every key-down.
     */
    private LongClickCallback longClickCallback;

    public ZfyDSJHIS60A1(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "action:" + action);
        // PTT keys need no timing: key-down starts talking and key-up ends it.
        if ("android.intent.action.ACTION_PTTKEY_SHOTDOWN".equals(action)) {
            service.OnStartPtt();
        } else if ("android.intent.action.ACTION_PTTKEY_UP".equals(action)) {
            service.OnEndPtt();
        } else if ("android.intent.action.ACTION_VIDEO_DOWN".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
        } else if ("android.intent.action.ACTION_PAUSE_VIDEO_RECORD".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.switchRecordVideo();
            }
        } else if ("android.intent.action.ACTION_CAMERA_DOWN".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
        } else if ("android.intent.action.ACTION_CAMERA_UP".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto();
            }
        } else if ("android.intent.action.ACTION_RECORD_DOWN".equals(action)) {

        } else if ("android.intent.action.ACTION_RECORD_UP".equals(action)) {
            service.switchRecordAudio();
        } else if ("android.intent.action.ACTION_SOS_DOWN".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
        } else if ("android.intent.action.ACTION_SOS_UP".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.switchNightVision();
            }
        } else if ("android.intent.action.ACTION_FILE_IMP".equals(action)) {
            service.markImportantVideo();
        } else {
            return false;
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancels any earlier pending callback first, so a second key going down within the second
        // replaces the first key's long action instead of both running.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Runs on the service handler once the delay passes, and picks the long action from the action
     * of the key-down intent it was created with.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if ("android.intent.action.ACTION_VIDEO_DOWN".equals(intent.getAction())) {
                service.switchUploadVideo();
            } else if ("android.intent.action.ACTION_CAMERA_DOWN".equals(intent.getAction())) {
                service.endTakePhoto();
            } else if ("android.intent.action.ACTION_LASER_DOWN".equals(intent.getAction())) {
                service.switchLaser();
            } else if ("android.intent.action.ACTION_SOS_DOWN".equals(intent.getAction())) {
                service.sendSOSData();
            }
        }
    }

    @Override
    public boolean setNightVision(int mode) {
        AndroidUtil.sendBroadcast(service, "android.intent.action.ACTION_IR_LIGHT", "state", mode);
        return true;
    }

    @Override
    public boolean setRedLed(int mode) {
        sendLedBroadcast(0, mode);
        return true;
    }

    @Override
    public boolean setYellowLed(int mode) {
        sendLedBroadcast(1, mode);
        return true;
    }

    @Override
    public boolean setGreenLed(int mode) {
        sendLedBroadcast(2, mode);
        return true;
    }

    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return setLed(4);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return setLed(4);
        } else {
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }

    /**
     * color selects the LED: 0, 1 and 2 come from the red, yellow and green setters. type carries
     * the on/off mode as the state extra; blink is always 0 and enable always 1.
     */
    private void sendLedBroadcast(int color, int type) {
        Intent intent = new Intent("android.intent.action.ACTION_LOCAL_LIGHT");
        intent.putExtra("color", color);
        intent.putExtra("blink", 0);
        intent.putExtra("state", type);
        intent.putExtra("enable", 1);
        intent.putExtra("package", "com.jaltatix");
        service.sendBroadcast(intent);
    }
}
