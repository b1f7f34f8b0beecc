/*
 * Routes button and external PTT broadcasts into PocService and shows LED state through the
 * service's notification rather than hardware lights. Several actions (plain PTT, the P1 events,
 * the knob) are consumed without effect, which keeps them from being treated as unhandled. The
 * button intents carry a keycode extra that picks the behaviour: button1 code 2 sends SOS, button2
 * code 3 voices name, group and battery, and channelKey 1 moves to the next group while 0 or 2
 * move back.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class T3 extends DeviceHandler {

    private static final String TAG = "T3";

    public T3(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "action" + action);
        if (action.equals("android.intent.action.EXT_PTT.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.EXT_PTT.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT")) {
            return true;
        } else if (action.equals("android.intent.action.EXT_P1.down")) {
            return true;
        } else if (action.equals("android.intent.action.EXT_P1.longpress")) {
            return true;
        } else if (action.equals("android.intent.action.EXT_P1.up")) {
            return true;
        } else if ("android.intent.action.button1Key".equals(action)) {
            // A missing keycode extra reads as 0, which matches no button1 branch.
            int keyCode = intent.getIntExtra("keycode", 0);
            Log.i(TAG, "button1Key,keyCode:" + keyCode);
            if (keyCode == 2) {
                service.sendSOSData();
            }
            return true;
        } else if ("android.intent.action.button2Key".equals(action)) {
            int keyCode = intent.getIntExtra("keycode", 0);
            Log.i(TAG, "button2Key,keyCode:" + keyCode);
            if (keyCode == 0 || keyCode == 1) {
            } else if (keyCode == 2) {
            } else if (keyCode == 3) {
                service.voiceNameAndGroup(true);
                service.voiceBattery(false);
            }
            return true;
        } else if ("com.dfl.knob".equals(action)) {

            return true;
        } else if ("android.intent.action.channelKey".equals(action)) {
            int keyCode = intent.getIntExtra("keycode", 0);
            if (keyCode == 1) {
                service.enterNextGroup();
            } else if (keyCode == 0 || keyCode == 2) {
                service.enterPreviousGroup();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int state) {
        Log.i(TAG, "setRedLed:" + state);
        if (state == 1) {
            // The notification is updated with the talk info and the color; the meaning of the
            // trailing 1 and 0 lies in updateNotification.
            service.getMyNotificationManager().updateNotification(service.getTalkInfo(), Color.RED, 1, 0);
        } else {
            // Turning either color off clears the notification with null and zeros, so switching
            // green off also removes a red indication and vice versa.
            service.getMyNotificationManager().updateNotification(null, 0, 0, 0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        Log.i(TAG, "setGreenLed:" + state);
        if (state == 1) {
            service.getMyNotificationManager().updateNotification(service.getTalkInfo(), Color.GREEN, 1, 0);
        } else {
            service.getMyNotificationManager().updateNotification(null, 0, 0, 0);
        }
        return true;
    }

    @Override
    public void setGps(int gps) {
        // The GPS mode is forwarded as a broadcast in the gps_mode extra; nothing is checked or
        // returned.
        Intent intent = new Intent("com.gps.set");
        intent.putExtra("gps_mode", gps);
        service.sendBroadcast(intent);
    }
}
