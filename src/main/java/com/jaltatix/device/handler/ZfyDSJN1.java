/*
 * Handles this device's keys, which all arrive as one KEY_PRESS broadcast carrying a key code and
 * a long-press flag, and maps them to PocService actions. Short and long presses are told apart
 * through the inherited isShortPress flag. updateLed picks an LED mode from the talk and recording
 * state.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class ZfyDSJN1 extends DeviceHandler {
    private static final String TAG = "ZfyDSJN1";
    private static final byte ON[] = {(byte) '1'};
    private static final byte OFF[] = {(byte) '0'};

    public ZfyDSJN1(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Any other action returns false; a KEY_PRESS with an unknown key code is still reported
        // as handled.
        if (action.equals("android.dahua.action.KEY_PRESS")) {

            int keyCode =
                    intent.getIntExtra("android.dahua.extra.KEY_CODE", 0);
            boolean key_is_long_press =
                    intent.getBooleanExtra("android.dahua.extra.LONG_PRESS",
                            false);

            Log.i(TAG, "action:" + keyCode + ":" + key_is_long_press);

            switch (keyCode) {
                // For this key, a long-press event starts PTT and any non-long event ends it.
                case 752:
                    if (key_is_long_press) {
                        service.OnStartPtt();
                    } else {
                        service.OnEndPtt();
                    }
                    break;
                case 756:
                    // A long-press event runs the long action and clears isShortPress, so the
                    // non-long event that follows that press is skipped and only re-arms the flag.
                    // A plain press, arriving while the flag is set, runs the short action. The
                    // flag is shared by all four keys handled this way.
                    if (key_is_long_press) {
                        service.switchUploadVideo();
                        isShortPress = false;
                    } else {
                        if (isShortPress)
                            service.switchRecordVideo();
                        isShortPress = true;
                    }
                    break;
                case 755:
                    if (key_is_long_press) {
                        service.endTakePhoto();
                        isShortPress = false;
                    } else {
                        if (isShortPress)
                            service.takePhoto();
                        isShortPress = true;
                    }
                    break;
                case 757:
                    if (key_is_long_press) {
                        service.switchFlash();
                        isShortPress = false;
                    } else {
                        if (isShortPress)
                            service.switchRecordAudio();
                        isShortPress = true;
                    }
                    break;
                case 753:
                    if (key_is_long_press) {
                        service.sendSOSData();
                        isShortPress = false;
                    } else {
                        if (isShortPress)
                            service.switchNightVision();
                        isShortPress = true;
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            setLed(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            setLed(4);
        } else {
            Log.i(TAG, "updateLed:normal");
            setLed(1);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int mode) {
        return true;
    }
}
