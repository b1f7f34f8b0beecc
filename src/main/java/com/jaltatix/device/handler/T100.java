/*
 * Turns dial rotation, PTT, two function keys and SOS broadcasts into service calls, and drives
 * the talk light with one broadcast carrying an on flag and a color value. updateLed picks the
 * light state from the service's speaker, recording and online status through the inherited setLed
 * and startLedTimer.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class T100 extends DeviceHandler {

    private static final String TAG = "T100";
    /**
     * Time of the last group change made by the dial; both directions share it.
     */
    private long lastEnterGroupTime = 0;

    public T100(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // 逆时针旋转刻度盘
        if (action.equals("android.intent.action.ACTION_ROTATE_LEFT")) {
            // Rotations within 100 ms of the last accepted one are consumed but ignored. Example:
            // left at 1000 ms is accepted, right at 1080 ms is dropped because 80 is not over 100,
            // and right at 1101 ms is accepted.
            if (System.currentTimeMillis() - lastEnterGroupTime > 100) {
                lastEnterGroupTime = System.currentTimeMillis();
                service.enterPreviousGroup();
            }
            return true;
        }
        // 顺时针旋转刻度盘
        if (action.equals("android.intent.action.ACTION_ROTATE_RIGHT")) {
            if (System.currentTimeMillis() - lastEnterGroupTime > 100) {
                lastEnterGroupTime = System.currentTimeMillis();
                service.enterNextGroup();
            }
            return true;
        }
        // PTT
        if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        }
        if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        }

        // 按下1号键
        if (action.equals("android.intent.action.FN1")) {
            service.voiceNameAndGroup(true);
            service.voiceBattery(false);
            return true;
        }
        // 按下2号键
        if (action.equals("android.intent.action.FN2")) {
            if (service.getMainView() != null) {
                service.getMainView().toSystemSetting(null);
            }
            return true;
        }
        // SOS键
        if (action.equals("android.intent.action.SOS")) {
            service.sendSOSData();
            return true;
        }
        return false;
    }

    /**
     * Only status 1 turns the light on; any other value, such as 0 or 2, sends an off broadcast
     * with the same color.
     */
    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            sendBroadCast(service, true, 0x01ff0000);
        } else {
            sendBroadCast(service, false, 0x01ff0000);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            sendBroadCast(service, true, 0x0100ff00);
        } else {
            sendBroadCast(service, false, 0x0100ff00);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if (status == 1) {
            sendBroadCast(service, true, 0x010000ff);
        } else {
            sendBroadCast(service, false, 0x010000ff);
        }
        return true;
    }

    /**
     * Any exception from building or sending the intent is caught and only logged, so the LED
     * setters still return true.
     */
    void sendBroadCast(Context context, boolean isOn, int color) {
        try {
            Intent intent = new Intent("com.android.action.PTT_LIGHT_CONTROL_ACTION");
            intent.putExtra("on", isOn);
            intent.putExtra("color", color);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    /**
     * Checks run in order: own talk gives setLed(2), someone else talking gives setLed(1), then
     * recording video or audio only logs and falls through to the final off. When idle, online
     * starts the LED timer and offline turns the light off.
     */
    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else {
            if (service.isRecordingVideo()) {
                Log.i(TAG, "updateLed:video");
            } else if (service.isRecordingAudio()) {
                Log.i(TAG, "updateLed:audio");
            } else {
                if (service.isOnLine()) {
                    Log.i(TAG, "updateLed:audio");
                    return startLedTimer(1, 1000, 1, 3);
                } else {
                    Log.i(TAG, "updateLed:OFF");
                    return setLed(0);
                }
            }
        }
        // Reached only while recording video or audio with nobody speaking.
        return setLed(0);
    }
}
