/*
 * Translates broadcast actions from the device's keys and rotary control into PocService calls,
 * and drives the indicator LEDs by broadcasting a light-control intent. onReceive returns true for
 * every action it recognises, even when nothing is done, and false otherwise, so the intent counts
 * as unhandled.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class T200 extends DeviceHandler {

    /**
     * Time of the last accepted rotate step, shared by both directions; starting at 0 lets the
     * first rotation always pass the gap check.
     */
    private long lastEnterGroupTime = 0;

    public T200(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Steps closer than 100 ms to the last accepted one are consumed but ignored: after a step
        // accepted at t=1000, an event at t=1050 does nothing and one at t=1150 changes group.
        if (action.equals("android.intent.action.ACTION_ROTATE_LEFT")) {
            if (System.currentTimeMillis() - lastEnterGroupTime > 100) {
                lastEnterGroupTime = System.currentTimeMillis();
                service.enterPreviousGroup();
            }
            return true;
        } else if (action.equals("android.intent.action.ACTION_ROTATE_RIGHT")) {
            if (System.currentTimeMillis() - lastEnterGroupTime > 100) {
                lastEnterGroupTime = System.currentTimeMillis();
                service.enterNextGroup();
            }
            return true;
        } else if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.FN1")) {
            // Name and group are voiced first with true, then battery with false; what the flag
            // does is decided inside PocService.
            service.voiceNameAndGroup(true);
            service.voiceBattery(false);
            return true;
        } else if (action.equals("android.intent.action.FN2")) {
            return true;
        } else if (action.equals("android.intent.action.SOS")) {
            service.sendSOSData();
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int state) {
        if (state == 1) {
            sendBroadCast(service, true, 0x01FF0000);
        } else {
            sendBroadCast(service, false, 0x01FF0000);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            sendBroadCast(service, true, 0x0100FF00);
        } else {
            sendBroadCast(service, false, 0x0100FF00);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int state) {
        if (state == 1) {
            sendBroadCast(service, true, 0x010000FF);
        } else {
            sendBroadCast(service, false, 0x010000FF);
        }
        return true;
    }


    /**
     * Sends the light-control broadcast with an on flag and a color int; failures are only logged,
     * so callers cannot tell whether it went out.
     */
    void sendBroadCast(Context context, boolean on, int color) {
        try {
            String action = "com.android.action.PTT_LIGHT_CONTROL_ACTION";
            Intent intent = new Intent(action);
            intent.putExtra("on", on);
            intent.putExtra("color", color);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

}
