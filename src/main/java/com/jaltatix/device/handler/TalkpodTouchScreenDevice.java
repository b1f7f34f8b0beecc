/*
 * Maps Talkpod touch-screen broadcasts to PocService: the channel key switches groups, PTT down
 * and up start and end talk, an SOS long press sends SOS, and P1 and P2 change the view. SCO
 * audio, battery and camera actions return false, so they count as unhandled; any other action is
 * consumed.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.jaltatix.PocService;

public class TalkpodTouchScreenDevice extends DeviceHandler {

    public TalkpodTouchScreenDevice(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.channelKey")) {
            // Keycode 1 moves to the next group and 2 to the previous one. A missing extra
            // defaults to 0, and that or any other value does nothing but is still consumed.
            int keycode = intent.getIntExtra("keycode", 0);
            if (keycode == 1) {
                service.enterNextGroup();
            } else if (keycode == 2) {
                service.enterPreviousGroup();
            }
            return true;
        }

        if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        }

        if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        }

        if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
            return false;
        }

        if ("unipro.hotkey.sos.long".equals(action)) {
            service.sendSOSData();
            return true;
        }

        if ("unipro.hotkey.p1.up".equals(action)) {
            service.changeShowType(PocService.ShowBuddy);
            return true;
        }

        if ("unipro.hotkey.p2.up".equals(action)) {
            // Page index 3 is passed to the service unchanged.
            service.setCurrentPage(3);
            return true;
        }

        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            return false;
        }

        if ("android.intent.action.ACTION_CAMERA_DOWN".equals(action)) {
            return false;
        }

        if ("android.intent.action.ACTION_CAMERA_UP".equals(action)) {
            return false;
        }

        // Unknown actions are reported handled, so they go no further.
        return true;
    }
}
