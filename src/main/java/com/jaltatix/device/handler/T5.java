/*
 * Dispatches this device's key broadcasts to PocService, timing one key to separate a short press
 * from a held SOS. For selfkey, a down posts SOSCallBack on the service handler to run 1500 ms
 * later and an up removes it; whichever comes first decides the result. Other actions switch
 * groups, send SOS directly, voice the battery or change what is shown.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class T5 extends DeviceHandler {

    private SOSCallBack sosCallBack = new SOSCallBack();

    public T5(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.android.erobbing.alarm_switch".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("com.android.action.selfkey".equals(action)) {
            // Without the selfkey_action extra the branch falls through to return false, so the
            // intent counts as unhandled.
            if (intent.hasExtra("selfkey_action")) {
                int keyCode = intent.getIntExtra("selfkey_action", 0);
                if (keyCode == 0) {
                    // Example: a release at 800 ms removes the pending callback while the flag is
                    // still true, so name, group and battery are voiced; a release at 2000 ms
                    // finds the flag already cleared by the callback, which has sent SOS.
                    isShortPress = true;
                    service.getHandler().postDelayed(sosCallBack, 1500);
                } else if (keyCode == 1) {
                    // Removal needs the same sosCallBack instance that was posted on down, which
                    // is why it is held in a field.
                    service.getHandler().removeCallbacks(sosCallBack);
                    if (isShortPress) {
                        service.voiceName(true);
                        service.voiceGroup(false);
                        service.voiceBattery(false);
                    }
                }
                return true;
            }
        } else if ("com.android.switch_predefine_up".equals(action)) {
            service.enterPreviousGroup();
            return true;
        } else if ("com.android.switch_predefine_down".equals(action)) {
            service.enterNextGroup();
            return true;
        } else if (action.equals("android.intent.action.button2Key")) {
            int keyCode = intent.getIntExtra("keycode", 0);
            if (keyCode == 0) {
            } else if (keyCode == 1) {
                isShortPress = true;
            } else if (keyCode == 2) {
                isShortPress = false;
            } else if (keyCode == 3) {
                // Code 3 acts without checking isShortPress; codes 1 and 2 only set or clear the
                // flag.
                service.voiceBattery(true);
            }
            return true;
        } else if (action.equals("android.intent.action.button1Key")) {
            int keyCode = intent.getIntExtra("keycode", 0);
            if (keyCode == 0) {
            } else if (keyCode == 1) {
                isShortPress = true;
            } else if (keyCode == 2) {
                isShortPress = false;
            } else if (keyCode == 3) {
                service.changeShowType(PocService.ShowUser);
            }
            return true;
        }
        return false;
    }


    /**
     * Runs on the service handler once the key has been held for 1500 ms; clearing the flag stops
     * the later release from also voicing.
     */
    public class SOSCallBack implements Runnable {

        @Override
        public void run() {
            isShortPress = false;
            service.sendSOSData();
        }
    }

}
