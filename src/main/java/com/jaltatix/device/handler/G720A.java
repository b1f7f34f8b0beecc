package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class G720A extends DeviceHandler {

    private static final String TAG = G720A.class.getSimpleName();

    public G720A(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("unipro.hotkey.ptt.down".equals(action) || "unipro.hotkey.headset.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("unipro.hotkey.ptt.up".equals(action) || "unipro.hotkey.headset.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("unipro.hotkey.sos.down".equals(action)) {
            // SOS down is consumed with no action, so the SOS is sent once, on release.
            return true;
        } else if ("unipro.hotkey.sos.up".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("unipro.hotkey.p2.down".equals(action)) {
            return true;
        } else if ("unipro.hotkey.p2.long".equals(action)) {
            service.pushCard("", 1);
            return true;
        } else if ("unipro.hotkey.p2.up".equals(action)) {
            service.voiceGroup(true);
            service.voiceBattery(false);
            return true;
        } else if ("unipro.hotkey.help.down".equals(action)) {
            service.voiceName(true);
            service.voiceSignalLevel(false);
            return true;
        } else if ("unipro.hotkey.help.long".equals(action)) {
            service.playLastVoice();
            return true;
        } else if ("com.zello.intent.buttonSOS.down".equals(action)) { //sos driver
            return true;
        } else if ("com.zello.intent.buttonSOS.up".equals(action)) { //sos driver
            return true;
        } else if ("com.zello.ptt.down".equals(action)) {
            return true;
        } else if ("com.zello.ptt.up".equals(action)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            AndroidUtil.sendBroadcast(service, "android.ptt.send.start");
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            AndroidUtil.sendBroadcast(service, "android.ptt.recv.start");
        } else if (service.isOnLine()) {
            AndroidUtil.sendBroadcast(service, "android.ptt.online");
        } else {
            AndroidUtil.sendBroadcast(service, "android.ptt.offline");
        }
        return true;
    }
}
