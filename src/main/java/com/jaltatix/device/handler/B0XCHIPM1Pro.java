/*
 * Turns this device's button broadcasts into PocService calls. PTT down and up start and end
 * talking. Releasing P1 or P2 switches the shown list to groups or users, releasing P3 replays
 * earlier voices, and releasing P4 announces name and group. The other listed down actions are
 * consumed with no call, and unknown actions return false.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

/**
 * P3 and P4 act only while com.jaltatix is in the foreground. P1 and P2 act on release.
 */
public class B0XCHIPM1Pro extends DeviceHandler {

    public B0XCHIPM1Pro(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.P2.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.P2.up".equals(action)) {
            service.changeShowType(PocService.ShowUser);
            return true;
        } else if ("android.intent.action.P1.down".equals(action)) {
            return true;
        } else if ("android.intent.action.P1.up".equals(action)) {
            service.changeShowType(PocService.ShowGroup);
            return true;
        } else if ("android.intent.action.PTT.down".equals(action)) {//speak
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.PTT.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.P3.down".equals(action)) {
            return true;
        } else if ("android.intent.action.P3.up".equals(action)) {
            // Checks for the app package by name using the receiving context, so a release while
            // another app is in front is consumed without action.
            if (AndroidUtil.isRunningForeground(context, "com.jaltatix")) {
                service.playPreviousVoiceInNumber(10);
            }
            return true;
        } else if ("android.intent.action.P4.down".equals(action)) {
            return true;
        } else if ("android.intent.action.P4.up".equals(action)) {
            if (AndroidUtil.isRunningForeground(context, "com.jaltatix")) {
                service.voiceNameAndGroup(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        return false;
    }
}
