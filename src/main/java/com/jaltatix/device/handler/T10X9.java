/*
 * Maps PTT, two side keys and SOS broadcasts to service calls, and sets the light with one
 * broadcast carrying a color value. Red and green share that broadcast, so turning either off
 * sends the same color 0.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class T10X9 extends DeviceHandler {

    /**
     * Set to true the first time the matching LED is turned on and never cleared here, so before
     * that, off requests send nothing, and after it every off request sends color 0.
     */
    private boolean isRedLedOn = false;
    private boolean isGreenLedOn = false;

    public T10X9(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // PTT
        if (action.equals("com.yl.ptt.keydown")) {
            service.OnStartPtt();
            return true;
        }
        if (action.equals("com.yl.ptt.keyup")) {
            service.OnEndPtt();
            return true;
        }

        // 按下1号键
        if (action.equals("android.intent.action.P1.down")) {
            isShortPress = true;
            return true;
        }
        if (action.equals("android.intent.action.P1.longpress")) {
            return true;
        }
        // P1 and P2 act on every UP whatever isShortPress holds, and their longpress broadcasts do
        // nothing extra.
        if (action.equals("android.intent.action.P1.up")) {
            service.enterPreviousGroup();
            return true;
        }

        // 按下2号键
        if (action.equals("android.intent.action.P2.down")) {
            isShortPress = true;
            return true;
        }
        if (action.equals("android.intent.action.P2.longpress")) {
            return true;
        }
        if (action.equals("android.intent.action.P2.up")) {
            service.enterNextGroup();
            return true;
        }
        // 长按SOS键
        if (action.equals("android.intent.action.SOS.down")) {
            isShortPress = true;
            return true;
        }
        // SOS data is sent on the longpress broadcast only, so a short tap of SOS has no effect.
        if (action.equals("android.intent.action.SOS.longpress")) {
            service.sendSOSData();
            return true;
        }
        if (action.equals("android.intent.action.SOS.up")) {
            return true;
        }


        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            isRedLedOn = true;
            sendLedBroadcast(0xFFFF0000);
        } else {
            // Off sends the same color-0 broadcast that setGreenLed uses, so the receiver cannot
            // tell which LED the request was for.
            if (isRedLedOn) {
                sendLedBroadcast(0);
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            isGreenLedOn = true;
            sendLedBroadcast(0xFF00FF00);
        } else {
            if (isGreenLedOn) {
                sendLedBroadcast(0);
            }
        }
        return true;
    }

    private void sendLedBroadcast(int color) {
        Intent intent = new Intent("android.intent.action.updateLightsLocked");
        intent.putExtra("color", color);
        service.sendBroadcast(intent);
    }
}
