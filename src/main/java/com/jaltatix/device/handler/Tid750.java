/*
 * Maps unipro hotkey broadcasts to PocService calls. SOS fires on key release rather than press.
 * The confirm and top keys select or enter users and groups, depending on single call mode and
 * blocked while a temporary group exists. Long top presses enter and leave single mode. Zello
 * actions are consumed, other actions return false, and updateLed sends one LED broadcast by
 * priority: own talk, others talking, then online or offline.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class Tid750 extends DeviceHandler {

    private static final String TAG = Tid750.class.getSimpleName();

    public Tid750(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("unipro.hotkey.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        }

        if ("unipro.hotkey.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        }

        if ("unipro.hotkey.sos.down".equals(action)) {
            // Consumed with no action; SOS is sent on the matching up event.
            return true;
        }

        if ("unipro.hotkey.sos.up".equals(action)) {
            service.sendSOSData();
            return true;
        }

        if ("unipro.hotkey.confirm.down".equals(action)) {
            // Nothing happens while a temporary group exists. Otherwise single call mode calls the
            // selected user and group mode enters the selected group.
            if (!service.HasTmpGroup()) {
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.singleCallSelectedUser();
                } else {
                    // Enters the selected group, passing false as written.
                    service.enterSelectedGroup(false);
                }
            }

            return true;
        }

        if ("unipro.hotkey.top.left.down".equals(action)) {
            // Same guard as confirm: the left key moves the selection back to the previous user or
            // group.
            if (!service.HasTmpGroup()) {
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectPreviousUser();
                } else {
                    service.selectPreviousGroup();
                }
            }

            return true;
        }

        if ("unipro.hotkey.top.right.down".equals(action)) {
            // The right key moves the selection forward to the next user or group under the same
            // guard.
            if (!service.HasTmpGroup()) {
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectNextUser();
                } else {
                    service.selectNextGroup();
                }
            }

            return true;
        }

        if ("unipro.hotkey.top.right.long".equals(action)) {
            // Right long enters single mode and left long exits it, with no temporary-group check.
            service.enterSingleMode();
            return true;
        }

        if ("unipro.hotkey.top.left.long".equals(action)) {
            service.exitSingleMode();
            return true;
        }

        if ("unipro.hotkey.help.down".equals(action)) {
            service.voiceName(true);
            service.voiceNetworkState(false);
            return true;
        }

        if ("unipro.hotkey.p2.down".equals(action)) {
            service.voiceGroup(true);
            service.voiceBattery(false);
            return true;
        }

        if ("com.zello.intent.buttonSOS.down".equals(action)) {
            return true;
        }

        if ("com.zello.intent.buttonSOS.up".equals(action)) {
            return true;
        }

        if ("com.zello.ptt.down".equals(action)) {
            return true;
        }

        if ("com.zello.ptt.up".equals(action)) {
            return true;
        }

        // Any action not matched above is left unhandled.
        return false;
    }

    @Override
    public boolean updateLed() {
        // Checks stop at the first match, so own talk outranks others talking, and network state
        // is shown only when nobody is talking.
        if (service.isOnlySelfSpeaker()) {//自己在讲话
            Log.i(TAG, "updateLed:self talk");
            AndroidUtil.sendBroadcast(service, "android.ptt.send.start");
            return true;
        }

        // Any entry in the speaker list means someone else is talking, because the self-only case
        // has already returned.
        if (service.getSpeakerIds().size() > 0) {//有别人在讲话
            Log.i(TAG, "updateLed:other talk");
            AndroidUtil.sendBroadcast(service, "android.ptt.recv.start");
            return true;
        }

        if (service.isOnLine()) {//在线
            AndroidUtil.sendBroadcast(service, "android.ptt.online");
        } else {
            AndroidUtil.sendBroadcast(service, "android.ptt.offline");
        }

        return true;
    }
}
