/*
 * Maps this device's PTT and channel-key broadcasts to PocService. PTT down and up start and end
 * talking, and the channel plus and minus keys move to the next or previous group on release. The
 * rotation actions are consumed without a service call, and the LED overrides return true without
 * changing any light.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class BK2000 extends DeviceHandler {

    public BK2000(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // action must not be null because equals is called on it; unlisted actions return false.
        if (action.equals("android.intent.action.poc.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.poc.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.ch.plus.down")) {//通道＋

            return true;
        } else if (action.equals("android.intent.action.ch.plus.up")) {
            service.enterNextGroup();
            return true;
        } else if (action.equals("android.intent.action.ch.minus.down")) {//通道-

            return true;
        } else if (action.equals("android.intent.action.ch.minus.up")) {
            service.enterPreviousGroup();
            return true;
        } else if (action.equals("android.intent.action.counterclockwise.down")) {//逆时针
            return true;
        } else if (action.equals("android.intent.action.counterclockwise.up")) {
            return true;
        } else if (action.equals("android.intent.action.clockwise.down")) {//顺时针
            return true;
        } else if (action.equals("android.intent.action.clockwise.up")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setGreenLed(int switchState) {
        return true;
    }

    @Override
    public boolean setRedLed(int switchState) {
        return true;
    }

}
