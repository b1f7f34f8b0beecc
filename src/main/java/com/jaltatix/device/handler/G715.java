package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class G715 extends DeviceHandler {

    private static final String TAG = G715.class.getSimpleName();

    public G715(PocService service) {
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
            service.sendSOSData();
            return true;
        } else if ("unipro.hotkey.p2.down".equals(action)) {
            service.voiceGroup(true);
            service.voiceBattery(false);
            return true;
        } else if ("unipro.hotkey.p2.long".equals(action)) {
            service.pushCard("", 1);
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
    public boolean handleKey(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();
        Log.i(TAG, "keyCode:" + keyCode);
        Log.i(TAG, "action:" + action);
        Log.i(TAG, "repeatCount:" + repeatCount);
        switch (keyCode) {
            // A down with repeat count 0 marks a short press. The first auto-repeat (count 1)
            // cancels it and toggles single mode with argument 3, so the later release does
            // nothing.
            case KeyEvent.KEYCODE_F5://left
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0) {
                        isShortPress = true;
                    } else if (event.getRepeatCount() == 1) {
                        isShortPress = false;
                        service.toggleSingleMode(3);
                    }
                } else {
                    // Any action that is not a down lands here, and the flag decides whether a
                    // short press is acted on.
                    if (isShortPress) {
                        if (service.isSingleCallMode() && !service.HasTmpGroup()) {//单呼并且未选中临时对讲组
                            service.selectPreviousUser();
                        } else {
                            service.selectPreviousGroup();
                        }
                    }
                }
                return true;
            // The result depends on how long the key is held. Released before the first repeat, it
            // is a short press. Released after repeat 1 or 2, it does nothing. Repeat 3 re-arms
            // the short press, so a release after repeats 3 to 9 acts as short again. Reaching
            // repeat 10 clears the flag and starts monitoring the selected group.
            case KeyEvent.KEYCODE_F6://center
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0) {
                        isShortPress = true;
                    } else if (event.getRepeatCount() == 1) {
                        isShortPress = false;
                    } else if (event.getRepeatCount() == 3) {
                        isShortPress = true;
                    } else if (event.getRepeatCount() == 10) {
                        isShortPress = false;
                        service.monitorSelectGroup();
                    }
                } else {
                    if (isShortPress) {
                        if (service.isSingleCallMode() && !service.HasTmpGroup()) {//单呼并且未选中临时对讲组
                            service.singleCallSelectedUser();
                        } else {
                            service.enterSelectedGroup(false);
                        }
                    }
                }
                return true;
            // Mirrors F5, but toggles single mode with argument 2 and steps forward instead of
            // back.
            case KeyEvent.KEYCODE_F7://right
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0) {
                        isShortPress = true;
                    } else if (event.getRepeatCount() == 1) {
                        isShortPress = false;
                        service.toggleSingleMode(2);
                    }
                } else {
                    if (isShortPress) {
                        if (service.isSingleCallMode() && !service.HasTmpGroup()) {//单呼并且未选中临时对讲组
                            service.selectNextUser();
                        } else {
                            service.selectNextGroup();
                        }
                    }
                }
                return true;
            default:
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
