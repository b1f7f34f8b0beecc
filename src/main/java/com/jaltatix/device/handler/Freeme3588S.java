package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class Freeme3588S extends DeviceHandler {

    private LongClickCallback longClickCallback;

    public Freeme3588S(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.p2.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.p2.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.changeShowType(PocService.ShowBuddy);
            }
            return true;
        } else if (action.equals("android.intent.action.p1.down")) {
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        } else if (action.equals("android.intent.action.p1.up")) {
            removeLongClickCallback();
            // A short p1 press announces the group when the device is already in one, otherwise it
            // enters the first group. Either way it then shows the group list.
            if (isShortPress) {
                if (service.isInGroup()) {
                    service.voiceGroup(true);
                } else {
                    service.EnterFirstGroup();
                }
                service.changeShowType(PocService.ShowGroup);
            }
            return true;
        } else if (action.equals("android.intent.action.camera.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.camera.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if (action.equals("android.intent.action.menu.down")) {
            // Menu schedules no long-press task. Its release opens system settings whenever
            // isShortPress is still set and a main view exists.
            isShortPress = true;
            return true;
        } else if (action.equals("android.intent.action.menu.up")) {
            if (isShortPress && service.getMainView() != null) {
                service.getMainView().toSystemSetting(null);
            }
            return true;
        } else if (action.equals("android.intent.action.back.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.back.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                // A short back press forwards to back-key handling, while a long back press sends
                // SOS through the callback.
                service.handleKeyBack();
            }
            return true;
        }
        return false;
    }

    public void postDelayedLongClick(Intent intent) {
        // Removing the previous task first keeps at most one long-press task pending, so a second
        // key's down event cancels the first key's long action.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Long-press actions: p1 announces account and battery, camera toggles recording, back sends
     * SOS, and p2 toggles video upload.
     */
    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if ("android.intent.action.p1.down".equals(intent.getAction())) {
                service.voiceAccount(true);
                service.voiceBattery(false);
            } else if (intent.getAction().equals("android.intent.action.camera.down")) {
                service.switchRecordVideo();
            } else if (intent.getAction().equals("android.intent.action.back.down")) {
                service.sendSOSData();
            } else if (intent.getAction().equals("android.intent.action.p2.down")) {
                service.switchUploadVideo();
            }
        }
    }
}
