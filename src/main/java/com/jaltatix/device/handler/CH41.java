/*
 * Maps this device's F1, F2, F3, F5, PTT and SOS broadcasts to PocService actions and drives its
 * LEDs through a broadcast. Each key arrives as DOWN, an optional LONGPRESS and UP. DOWN arms the
 * shared isShortPress flag, LONGPRESS clears it, and UP runs the short action only if no LONGPRESS
 * came in between. SOS acts on LONGPRESS itself, and PTT starts and ends talking on DOWN and UP.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class CH41 extends DeviceHandler{
    /**
     * Action of every broadcast that setLight sends.
     */
    public final static String POC_BATTERY_LIGHT = "yaoyou.cmccpoc.light.changed";
    public final static String CAMERA_FLASH = "/sys/devices/virtual/misc/sprd_flash/test";
    /*灯颜色*/
    private final static int LIGHT_RED = 1;
    private final static int LIGHT_GREEN = 2;
    private final static int LIGHT_BLUE = 3;
    private final static int LIGHT_RED_BREATH = 4;
    private final static int LIGHT_GREEN_BREATH = 5;
    private final static int LIGHT_BLUE_BREATH = 6;
    private static final int LIGHT_STATE_OPEN = 1;
    private static final int LIGHT_STATE_CLOSE = 0;

    public CH41(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // action must not be null because equals is called on it. A held F1, for example, gives
        // DOWN, LONGPRESS, UP, which leaves isShortPress false, so audio recording is not toggled.
        if (action.equals("com.android.F1.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        } else if (action.equals("com.android.F1.ACTION_LONGPRESS")) {
            isShortPress = false;
            return true;
        } else if (action.equals("com.android.F1.ACTION_UP")) {
            if (isShortPress) {
                service.switchRecordAudio();
            }
            return true;
        } else if (action.equals("com.android.F2.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        } else if (action.equals("com.android.F2.ACTION_LONGPRESS")) {
            isShortPress = false;
            return true;
        } else if (action.equals("com.android.F2.ACTION_UP")) {
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if (action.equals("com.android.F3.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        } else if (action.equals("com.android.F3.ACTION_LONGPRESS")) {
            isShortPress = false;
            return true;
        } else if (action.equals("com.android.F3.ACTION_UP")) {
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        } else if (action.equals("com.android.F5.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        }  else if (action.equals("com.android.F5.ACTION_LONGPRESS")) {
        isShortPress = false;
        return true;
        } else if (action.equals("com.android.F5.ACTION_UP")) {
            if (isShortPress) {
                service.switchFlash();
            }
            return true;
        } else if (action.equals("com.android.PTT.ACTION_DOWN")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("com.android.PTT.ACTION_LONGPRESS")) {
            return true;
        } else if (action.equals("com.android.PTT.ACTION_UP")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("com.android.SOS.ACTION_DOWN")) {
            isShortPress = true;
            return true;
        } else if (action.equals("com.android.SOS.ACTION_LONGPRESS")) {
            // The SOS data is sent as soon as the hold is reported, without waiting for release.
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if (action.equals("com.android.SOS.ACTION_UP")) {
            if (isShortPress) {

            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int switchState) {
        // Each LED call maps to one colour code and passes switchState unchanged as lightStatus,
        // so any value reaches the receiver as given. True is returned without any confirmation.
        setLight(LIGHT_RED,switchState);
        return true;
    }

    @Override
    public boolean setGreenLed(int switchState) {
        setLight(LIGHT_GREEN,switchState);
        return true;
    }

    @Override
    public boolean setBlueLed(int switchState) {
        setLight(LIGHT_BLUE, switchState);
        return true;
    }

    /**
     * Builds one broadcast with the colour in lightColor and the state in lightStatus and sends it
     * through the service, so each call affects one colour.
     */
    public void setLight(int color,int state) {
        Intent intent = new Intent();
        intent.setAction(POC_BATTERY_LIGHT);
        intent.putExtra("lightColor",color);
        intent.putExtra("lightStatus",state);
        service.sendBroadcast(intent);
    }
}
