/*
 * Maps unipro hotkey broadcasts to PocService actions: PTT, SOS on key down, group up and down,
 * and spoken status on help and P2. Several com.zello actions are consumed with no action, so they
 * are reported handled. updateLed broadcasts a single LED state chosen in priority order.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class Tid715 extends DeviceHandler {

    private static final String TAG = Tid715.class.getSimpleName();

    public Tid715(PocService service) {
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
            service.sendSOSData();
            return true;
        }

        if ("unipro.hotkey.sos.up".equals(action)) {
            return true;
        }

        if ("unipro.hotkey.900.groupDown".equals(action)) {
            service.enterPreviousGroup();
            return true;
        }

        if ("unipro.hotkey.900.groupUp".equals(action)) {
            service.enterNextGroup();
            return true;
        }

        if ("unipro.hotkey.help.down".equals(action)) {
            service.voiceName(true);
            // Name is spoken with true and network state with false; both flags are passed through
            // as given.
            service.voiceNetworkState(false);
            return true;
        }

        if ("unipro.hotkey.help.long".equals(action)) {
            return true;
        }

        if ("unipro.hotkey.p2.down".equals(action)) {
            service.voiceGroup(true);
            service.voiceBattery(false);
            return true;
        }

        if ("unipro.hotkey.p2.long".equals(action)) {
            // A long P2 press passes the count 20 straight to playNextVoiceInNumber.
            service.playNextVoiceInNumber(20);
            return true;
        }

        // These zello actions return true with no work, so they count as handled.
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

        // Any action not listed is left unhandled.
        return false;
    }

    @Override
    public boolean updateLed() {
        // Each check returns at the first match, so the device's own talk wins over others
        // talking. Example: self as the only speaker sends "android.ptt.send.start", even if the
        // speaker list is not empty.
        if (service.isOnlySelfSpeaker()) {//自己在讲话
            Log.i(TAG, "updateLed:self talk");
            AndroidUtil.sendBroadcast(service, "android.ptt.send.start");
            return true;
        }

        // Reached only when the device is not the only speaker; any entry in the speaker list
        // counts as others talking.
        if (service.getSpeakerIds().size() > 0) {//有别人在讲话
            Log.i(TAG, "updateLed:other talk");
            AndroidUtil.sendBroadcast(service, "android.ptt.recv.start");
            return true;
        }

        // Online or offline is shown only when nobody is talking.
        if (service.isOnLine()) {//在线
            AndroidUtil.sendBroadcast(service, "android.ptt.online");
        } else {
            AndroidUtil.sendBroadcast(service, "android.ptt.offline");
        }

        return true;
    }
}
