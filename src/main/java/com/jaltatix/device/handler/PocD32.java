/*
 * Turns this device's key broadcasts into service actions and drives its status light by sending
 * broadcasts. onReceive matches the action against fixed ENTER, DPAD_UP, F3, DPAD_DOWN, PTT, SOS,
 * F2 and F11 events. For every key except PTT, a DOWN event sets the inherited isShortPress flag
 * and a LONGPRESS event clears it, so the matching UP event can tell a short press from a long
 * one. The red, green and blue setters all go through setLight, which puts a color code and the
 * caller's status into one broadcast.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class PocD32 extends DeviceHandler {

    /**
     * Action of every broadcast that setLight sends.
     */
    public static final String POC_BATTERY_LIGHT = "yaoyou.cmccpoc.light.changed";

    private static final int LIGHT_CLOSE = 0;

    /**
     * Color codes written into the lightColor extra by the three LED setters below.
     */
    private static final int LIGHT_RED = 1;
    private static final int LIGHT_GREEN = 2;
    private static final int LIGHT_BLUE = 3;
    private static final int LIGHT_RED_BREATH = 4;
    private static final int LIGHT_GREEN_BREATH = 5;
    private static final int LIGHT_BLUE_BREATH = 6;

    private static final int LIGHT_TYPE_NORMOL = 0;
    private static final int LIGHT_TYPE_AWAIT = 10;
    private static final int LIGHT_TYPE_CHARGING = 20;
    private static final int LIGHT_TYPE_VIDEO = 30;

    public PocD32(PocService service) {
        super(service);
    }

    /**
     * Each branch calls equals on action, so a null action throws NullPointerException before any
     * match is tried; every recognised action returns true, even those with no effect.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.android.ENTER.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        }

        if (action.equals("com.android.ENTER.ACTION_LONGPRESS")) {
            isShortPress = false;
            return true;
        }

        if (action.equals("com.android.ENTER.ACTION_UP")) {
            return true;
        }

        if (action.equals("com.android.DPAD_UP.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        }

        if (action.equals("com.android.DPAD_UP.ACTION_LONGPRESS")) {
            isShortPress = false;
            return true;
        }

        if (action.equals("com.android.DPAD_UP.ACTION_UP")) {
            return true;
        }

        // F3 has two uses: a long press starts switchUploadVideo at once and clears isShortPress,
        // so the following UP skips switchRecordVideo; an UP with no long press before it toggles
        // recording instead.
        if (action.equals("com.android.F3.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        }

        if (action.equals("com.android.F3.ACTION_LONGPRESS")) {
            isShortPress = false;
            service.switchUploadVideo();
            return true;
        }

        if (action.equals("com.android.F3.ACTION_UP")) {
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        }

        if (action.equals("com.android.DPAD_DOWN.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        }

        if (action.equals("com.android.DPAD_DOWN.ACTION_LONGPRESS")) {
            isShortPress = false;
            return true;
        }

        if (action.equals("com.android.DPAD_DOWN.ACTION_UP")) {
            return true;
        }

        // PTT does not use isShortPress: DOWN starts talk, UP ends it, and LONGPRESS is consumed
        // without changing anything.
        if (action.equals("com.android.PTT.ACTION_DOWN")) {
            service.OnStartPtt();
            return true;
        }

        if (action.equals("com.android.PTT.ACTION_LONGPRESS")) {
            return true;
        }

        if (action.equals("com.android.PTT.ACTION_UP")) {
            service.OnEndPtt();
            return true;
        }

        if (action.equals("com.android.SOS.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        }

        // SOS acts only on the long-press broadcast, so a short tap of SOS does nothing.
        if (action.equals("com.android.SOS.ACTION_LONGPRESS")) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        }

        if (action.equals("com.android.SOS.ACTION_UP")) {
            return true;
        }

        if (action.equals("com.android.F2.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        }

        if (action.equals("com.android.F2.ACTION_LONGPRESS")) {
            isShortPress = false;
            return true;
        }

        // A short F2 press takes a photo on release; after a long press the flag is false and no
        // photo is taken.
        if (action.equals("com.android.F2.ACTION_UP")) {
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        }

        if (action.equals("com.android.F11.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        }

        if (action.equals("com.android.F11.ACTION_LONGPRESS")) {
            isShortPress = false;
            return true;
        }

        if (action.equals("com.android.F11.ACTION_UP")) {
            return true;
        }

        // False means the action is not one of this device's key events.
        return false;
    }

    /**
     * status is passed through unchanged as lightStatus, and the method returns true whether or
     * not anything receives the broadcast.
     */
    @Override
    public boolean setRedLed(int status) {
        setLight(LIGHT_RED, status);
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        setLight(LIGHT_GREEN, status);
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        setLight(LIGHT_BLUE, status);
        return true;
    }

    /**
     * Sends through the service context; for example setGreenLed(1) broadcasts lightColor 2 with
     * lightStatus 1.
     */
    public void setLight(int ledColor, int status) {
        Intent intent = new Intent();
        intent.setAction(POC_BATTERY_LIGHT);
        intent.putExtra("lightColor", ledColor);
        intent.putExtra("lightStatus", status);
        service.sendBroadcast(intent);
    }
}
