/*
 * Handles one camera model that reports every button as its own pair of down and up broadcast
 * actions, turning them into PocService calls. It switches the flash, IR night vision and coloured
 * LEDs by writing text values to sysfs nodes. PTT and the music key act at once, while the record,
 * SOS, photo and important-mark keys use a 1500 ms long-press timer. The down action sets
 * isShortPress and posts a LongClickCallback, the callback clears the flag and runs the long
 * action, and the up action removes the timer and runs the short action only if the flag survived.
 * updateLed chooses an LED state from talk and recording status.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyTCLC7 extends DeviceHandler {
    private static final String TAG = ZfyTCLC7.class.getSimpleName();

    public ZfyTCLC7(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // The action string alone says which button moved and in which direction, so no KeyEvent
        // extra is read.
        if (action.equals("com.tcl.c2.PTT_DOWN")) {
            service.OnStartPtt();
        } else if (action.equals("com.tcl.c2.PTT_UP")) {
            service.OnEndPtt();
        } else if (action.equals("com.tcl.c2.MUSIC_DOWN")) {
            service.switchRecordAudio();
        } else if (action.equals("com.tcl.c2.RECORD_DOWN")) {
            isShortPress = true;
            postDelayedLongClick(intent);
        } else if (action.equals("com.tcl.c2.RECORD_UP")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.switchRecordVideo();
            }
        } else if (action.equals("com.tcl.c2.SOS_DOWN")) {
            isShortPress = true;
            postDelayedLongClick(intent);
        } else if (action.equals("com.tcl.c2.SOS_UP")) {
            removeLongClickCallback();
            if (isShortPress) {
            }
        } else if (action.equals("com.tcl.c2.PHOTO_DOWN")) {
            isShortPress = true;
            postDelayedLongClick(intent);
        } else if (action.equals("com.tcl.c2.PHOTO_UP")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto();
            }
        } else if (action.equals("com.tcl.c7.C7_IMP_DOWN")) {
            // The important-mark key gets no long action in the callback, so a hold past 1500 ms
            // only cancels the mark on release.
            isShortPress = true;
            postDelayedLongClick(intent);
        } else if (action.equals("com.tcl.c7.C7_IMP_UP")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.markImportantVideo();
            }
        }

        return false;
    }

    @Override
    public boolean setFlash(int v) {
        // The torch and switch nodes are written together with the same value in both branches.
        if (v == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/soc/qpnp-flash-led-25/leds/led:torch_0/brightness");
            AndroidUtil.writeToDevice("1", "/sys/devices/soc/qpnp-flash-led-25/leds/led:switch/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/soc/qpnp-flash-led-25/leds/led:torch_0/brightness");
            AndroidUtil.writeToDevice("0", "/sys/devices/soc/qpnp-flash-led-25/leds/led:switch/brightness");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int v) {
        Log.i(TAG, "setNightVision:" + v);
        if (v == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/ircut_vib/vibrator");
            // The IR LED takes a brightness level, written here as "150", while the IR-cut node
            // takes "1" or "0".
            AndroidUtil.writeToDevice("150", "/sys/class/leds/ir2/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/ircut_vib/vibrator");
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ir2/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int v) {
        Log.i(TAG, "setRedLed:" + v);
        if (v == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/c2_leds/red");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/c2_leds/red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int v) {
        Log.i(TAG, "setGreenLed:" + v);
        if (v == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/c2_leds/green");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/c2_leds/green");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int v) {
        Log.i(TAG, "setYellowLed:" + v);
        if (v == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/c2_leds/yellow");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/c2_leds/yellow");
        }
        return true;
    }

    /**
     * A single slot is shared by all timed keys, so a new press replaces any timer still pending
     * from another key.
     */
    private LongClickCallback longClickCallback;

    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }


    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.getMainView() != null && service.getMediaMuxerManager().isSaving(3L)) {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        } else {
            setLed(0);
        }
        return true;
    }


    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag first makes the later up action skip the short-press call.
            isShortPress = false;
            // Matching on the down action that started the timer selects the long action.
            String act = intent.getAction();
            if (act.equals("com.tcl.c2.RECORD_DOWN")) {
                service.switchUploadVideo();
            } else if (act.equals("com.tcl.c2.SOS_DOWN")) {
                service.sendSOSData();
            } else if (act.equals("com.tcl.c2.PHOTO_DOWN")) {
                service.endTakePhoto();
            }
        }
    }
}
