/*
 * Maps "alk.hotkey" broadcast actions from device keys to service calls. The right and left group
 * keys switch groups, the headset and main PTT keys both start and end talk, and a long SOS press
 * sends SOS data. The constructor sets an external-mic audio parameter once, and GPS is switched
 * by broadcasting the mode.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioSystem;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class E690 extends DeviceHandler {

    private static final String TAG = E690.class.getSimpleName();

    public E690(PocService service) {
        super(service);
        AudioSystem.setParameters("ext mic sel=on");
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // action is dereferenced directly, so a null action throws NullPointerException; actions
        // that match nothing return false.
        Log.i(TAG, "action" + action);
        if (action.equals("alk.hotkey.group.down.right")) {
            service.enterNextGroup();
            return true;
        } else if (action.equals("alk.hotkey.group.down.left")) {
            service.enterPreviousGroup();
            return true;
        } else if (action.equals("alk.hotkey.headset.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("alk.hotkey.headset.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if ("alk.hotkey.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("alk.hotkey.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("alk.hotkey.sos.long".equals(action)) {
            service.sendSOSData();
            return true;
        }
        return false;
    }

    @Override
    public void setGps(int on) {
        // The mode goes unchanged into the "gps_mode" extra of a "com.gps.set" broadcast.
        Intent intent = new Intent("com.gps.set");
        intent.putExtra("gps_mode", on);
        service.sendBroadcast(intent);
    }
}
