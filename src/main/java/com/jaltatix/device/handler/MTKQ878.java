/*
 * Maps vendor key broadcasts, each sent as a down/up pair, to PTT, voice prompts, view changes,
 * photos, video and SOS, and switches LEDs with more broadcasts. Short and long presses are told
 * apart by the inherited isShortPress flag and a LongClickCallback posted on the service handler
 * for 1500 ms. A down sets the flag and posts the callback, and the callback clears the flag and
 * runs the long action. An up cancels the callback and runs the short action only if the flag is
 * still set. At most one callback is tracked, in longClickCallback.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class MTKQ878 extends DeviceHandler {

    public MTKQ878(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // PTT has no short/long split: each press starts a session and each release ends it.
        if (action.equals("android.intent.action.ptt.down")) {
            service.OnStartPtt();
            return true;
        }else if (action.equals("android.intent.action.ptt.up")) {
            service.OnEndPtt();
            return true;
        }else if (action.equals("android.intent.action.p2.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if (action.equals("android.intent.action.p2.up")) {
            removeLongClickCallback();
            if (isShortPress){
                service.changeShowType(PocService.ShowBuddy);
            }
            return true;
        } else if (action.equals("android.intent.action.p1.down")) {
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        }else if (action.equals("android.intent.action.p1.up")) {
            removeLongClickCallback();
            if (isShortPress){
                service.voiceGroup(true);
                service.changeShowType(PocService.ShowGroup);
            }
            return true;
        } else if (action.equals("android.intent.action.camera.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if (action.equals("android.intent.action.camera.up")) {
            removeLongClickCallback();
            if (isShortPress){
                service.takePhoto();
            }
            return true;
        } else if (action.equals("android.intent.action.sos.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if (action.equals("android.intent.action.sos.up")) {
            // SOS has no short action, and the release only cancels, so SOS data goes out only
            // after a 1500 ms hold.
            removeLongClickCallback();
            return true;
        } else if (action.equals("android.intent.action.f1.down")) {
            isShortPress = true;
            return true;
        }else if (action.equals("android.intent.action.f1.up")) {
            // F1 and F2 act on every release without checking the flag, and their press posts no
            // long-press callback.
            if (service.getMainView() != null) {
                service.getMainView().showMessageView();
            }
            return true;
        } else if (action.equals("android.intent.action.f2.down")) {
            isShortPress = true;
            return true;
        }else if (action.equals("android.intent.action.f2.up")) {
            if (service.getMainView() != null) {
                service.getMainView().openSettings(null);
            }
            return true;
        } else if (action.equals("android.intent.action.menu.down")) {
            isShortPress = true;
            return true;
        }else if (action.equals("android.intent.action.menu.up")) {
            // Menu posts no callback either, so the flag it checks is cleared only if another
            // key's pending callback fires between press and release.
            if (isShortPress && service.getMainView() != null){
                service.getMainView().toSystemSetting(null);
            }
            return true;
        }else if (action.equals("android.intent.action.back.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if (action.equals("android.intent.action.back.up")) {
            removeLongClickCallback();
            if (isShortPress){
                service.handleKeyBack();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int light) {
        // Any light other than 1 sends the off broadcast, and every LED method returns true.
        if (light == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int light) {
        if (light == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int light) {
        if (light == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.blueled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.blueled.off");
        }
        return true;
    }

    private LongClickCallback longClickCallback;

    public void postDelayedLongClick(Intent intent) {
        // Cancels any pending callback first, so pressing a second key within 1500 ms replaces the
        // first key's long action.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Keeps the down intent so that run can pick the long action by its action string: P1
     * announces account and battery, camera toggles video recording, SOS sends SOS data, and P2
     * toggles video upload; back only clears the flag.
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
            } else if (intent.getAction().equals("android.intent.action.sos.down")) {
                service.sendSOSData();
            } else if (intent.getAction().equals("android.intent.action.p2.down")) {
                service.switchUploadVideo();
            }
        }

    }

}
