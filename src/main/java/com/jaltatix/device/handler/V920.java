/*
 * Translates one model's hotkey and channel-knob broadcasts into PocService actions and shows talk
 * state through the notification light. Short and long presses share the inherited isShortPress
 * flag: down sets it, long clears it, and up acts only if the flag is still set. updateLed maps
 * who is speaking to a colour code and calls setLed only when that code differs from currentColor.
 * postCloseDeviceSpeakCallBack schedules a later setLed and reschedules it through one reusable
 * runnable.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class V920 extends DeviceHandler {
    private static final String TAG = V920.class.getSimpleName();
    /**
     * Last colour code that updateLed passed to setLed: 0 when nobody speaks, 1 when someone else
     * speaks, 2 when only self speaks. It starts at 0.
     */
    private int currentColor;
    private SetLedCallBack setLedCallBack;

    public V920(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("alk.hotkey.ptt.down")) {//PTT按下
            service.OnStartPtt();
            return true;
        } else if (action.equals("alk.hotkey.ptt.up")) {//PTT抬起
            service.OnEndPtt();
            return true;
        } else if (action.equals("alk.hotkey.p1.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("alk.hotkey.p1.long")) {
            isShortPress = false;
            service.voiceNameAndGroup(true);
            service.voiceBattery(false);
            return true;
        } else if (action.equals("alk.hotkey.p1.up")) {
            if (isShortPress)
                service.playPreviousVoiceInNumber(10);
            return true;
        } else if (action.equals("alk.hotkey.p2.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("alk.hotkey.p2.long")) {
            isShortPress = false;
            // A long P2 clears isShortPress before opening system settings, so the release does
            // not also run singleCallOrShowUser.
            AndroidUtil.startActivity(service.getApplicationContext(), "android.settings.SETTINGS");
            return true;
        } else if (action.equals("alk.hotkey.p2.up")) {
            if (isShortPress) {
                service.singleCallOrShowUser();
            }
            return true;
        } else if (action.equals("alk.hotkey.sos.down")) {//SOS按下
            isShortPress = true;
            return true;
        } else if (action.equals("alk.hotkey.sos.long")) {//SOS长按
            service.sendSOSData();
            return true;
        } else if (action.equals("alk.hotkey.sos.up")) {//SOS抬起
            return true;
        } else if ("alk.hotkey.channel".equals(action)) {//切组
            // The key extra is folded into a group position. Values from 188 up subtract 175, so
            // 188 becomes 13. Values from 131 to 187 subtract 130, so 131 becomes 1 and 140
            // becomes 10. Smaller values pass through unchanged. Only a result above 0 enters a
            // group, so a missing extra, read as 0, does nothing.
            int position = intent.getIntExtra("key", 0);
            Log.i(TAG, "position:" + position);
            if (position >= 188) {
                position -= 175;
            } else if (position >= 131) {
                position -= 130;
            }
            if (position > 0)
                service.EnterGroup(position);
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        // Status 1 shows the talk info in a red notification, passing 1000 and 0. Any other status
        // calls updateNotification with null and zeros, the same call setGreenLed uses for off.
        if (status == 1) {
            service.getMyNotificationManager().updateNotification(service.getTalkInfo(), Color.RED, 1000, 0);
        } else {
            service.getMyNotificationManager().updateNotification(null, 0, 0, 0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            service.getMyNotificationManager().updateNotification(service.getTalkInfo(), Color.GREEN, 1000, 0);
        } else {
            service.getMyNotificationManager().updateNotification(null, 0, 0, 0);
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        int color = 0;
        if (service.isOnlySelfSpeaker()) { //自己在说话
            color = 2;
        } else if (service.getSpeakerIds().size() > 0) {//他人在说话
            color = 1;
        }
        // An unchanged code returns at once without calling setLed. currentColor is written only
        // after setLed has run.
        if (currentColor == color)
            return true;
        setLed(color);
        currentColor = color;
        return true;
    }

    public void postCloseDeviceSpeakCallBack(int color) {
        // Each call cancels any pending run and re-posts it 300 ms later. The callback is built
        // once and takes the latest call's colour.
        service.getHandler().removeCallbacks(setLedCallBack);
        if (setLedCallBack == null) {
            setLedCallBack = new SetLedCallBack(color);
        } else {
            setLedCallBack.color = color;
        }
        service.getHandler().postDelayed(setLedCallBack, 300);
    }

    /**
     * Runs setLed with whatever colour was stored last, so a colour changed between posting and
     * running is the one used.
     */
    class SetLedCallBack implements Runnable {
        private int color;

        public SetLedCallBack(int color) {
            this.color = color;
        }

        @Override
        public void run() {
            setLed(color);
        }
    }
}
