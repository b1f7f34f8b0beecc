/*
 * Handles this device's PTT, two extension keys and channel knob, and drives red and green LEDs
 * with fixed broadcast actions. What the keys do depends on whether Config reports the
 * Version_hearclearPTT type, and on whether single-call mode is on with no temporary group.
 * updateLed picks the LED state from charging, online and speaker status. notifyUpdateGroup starts
 * PTT once the active group equals needEnterGroupId while a key action is pending, and then
 * cancels the delayed group entry.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;

public class T199EM30 extends DeviceHandler {

    private static final String TAG = "T199EM30";
    /**
     * Knob position last entered, starting at 0, so a first knob event with position 0 matches it
     * and enters no group.
     */
    private int groupid = 0;
    private long needEnterGroupId;
    private String downKeyAction;
    private HandlerPost enterGroupHandlerPost;
    private LongClickCallback longClickCallback;

    public T199EM30(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Read before any action is matched and 0 when the extra is missing; only the knob branch
        // uses it.
        int frequencyNum = intent.getIntExtra("frequencyNum", 0);

        if ("com.dfl.a9.camdown".equals(action)) {
            service.OnStartPtt();
            return true;
        }

        if ("com.dfl.a9.camup".equals(action)) {
            service.OnEndPtt();
            return true;
        }

        if ("com.android.extKey.one.down".equals(action)) {
            isShortPress = true;
            return true;
        }

        if ("com.android.extKey.one.shortpress".equals(action)) {
            return true;
        }
        // A long press sends SOS and clears the flag, so the UP that follows makes no
        // announcement.
        if ("com.android.extKey.one.longpress".equals(action)) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        }
        // On a short press the hearclear version always announces name, group and battery; other
        // versions select the previous user in single-call mode with no temporary group, and
        // announce otherwise.
        if ("com.android.extKey.one.up".equals(action)) {
            if (isShortPress) {
                if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                    service.voiceNameAndGroup(true);
                    service.voiceBattery(false);
                } else {
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectPreviousUser();
                    } else {
                        service.voiceNameAndGroup(true);
                        service.voiceBattery(false);
                    }
                }
            }
            return true;
        }

        // The voice key's down and up arrive as extKey actions, but its long press arrives as
        // com.dfl.voice.longpress; com.dfl.voice.down is consumed without touching the flag.
        if ("com.android.extKey.voice.down".equals(action)) {
            isShortPress = true;
            return true;
        }

        if ("com.dfl.voice.down".equals(action)) {
            //语音控制
            return true;
        }
        if ("com.dfl.voice.longpress".equals(action)) {
            isShortPress = false;
            if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                service.singleCallSelectedUser();
            } else {
                service.switchSingleCallMode();
            }
            return true;
        }
        // A short press moves to the next user in the hearclear version, or in single-call mode
        // with no temporary group; otherwise it plays voice prompt 10.
        if ("com.android.extKey.voice.up".equals(action)) {//下翻
            if (isShortPress) {
                if (Config.IsVersionType(Config.Version_hearclearPTT)) {
                    service.selectNextUser(true);
                } else {
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectNextUser(true);
                    } else {
                        service.playNextVoiceInNumber(10);
                    }
                }
            }
            return true;
        }

        if ("com.dfl.knob".equals(action)) {//旋钮
            // Only a change of position enters a group; for example positions 3, 3, 5 enter group
            // 3, ignore the repeat, then enter group 5.
            if (groupid != frequencyNum) {
                groupid = frequencyNum;
                Log.i(TAG, "channel:" + frequencyNum);
                service.EnterGroup(frequencyNum);
            }
            return true;
        }

        return false;
    }

    /**
     * Drops the reference after cancelling, so a second call does nothing until a new post is
     * stored.
     */
    public void cancelEnterGroupHandlerPost() {
        if (enterGroupHandlerPost != null) {
            enterGroupHandlerPost.cancel();
            enterGroupHandlerPost = null;
        }
    }

    /**
     * When battery status is 2, logged as CHARGING, a full battery gives setLed(1) and anything
     * lower gives setLed(2). When online, it uses setLed(2) for own talk and setLed(1) for others,
     * and when idle it sends the com.dfl.login broadcast instead of setting the LED. Otherwise the
     * LED timer runs. It always returns true.
     */
    @Override
    public boolean updateLed() {
        //充电
        if (service.getLastBatteryStatus() == 2) {
            Log.i("updateLed", "CHARGING");
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
        } else if (service.GetCurrentState() == PocService.OnLine) {
            if (service.isOnlySelfSpeaker()) {//有自己讲话
                Log.i("updateLed", "self talk");
                setLed(2);
            } else if (service.getSpeakerIds().size() > 0) {//有其他人说话
                Log.i("updateLed", "other talk");
                setLed(1);
            } else {
                AndroidUtil.sendBroadcast(service, "com.dfl.login");
            }
        } else {
            Log.i("updateLed", "offline");
            startLedTimer(2);
        }

        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            AndroidUtil.sendBroadcast(service, "com.dfl.redled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.dfl.redled.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            AndroidUtil.sendBroadcast(service, "com.dfl.greenled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.dfl.greenled.off");
        }
        return true;
    }

    /**
     * All four conditions must hold: in a group, a pending key action, a positive target id, and
     * that target already active; it returns true only when it started PTT.
     */
    @Override
    public boolean notifyUpdateGroup() {
        if (service.isInGroup() && downKeyAction != null && needEnterGroupId > 0
                && needEnterGroupId == service.GetActiveGroupId()) {
            service.OnStartPtt();
            cancelEnterGroupHandlerPost();
            return true;
        }
        return false;
    }

    /**
     * Same replace-then-post pattern as the other key handlers, but with a 3000 ms delay.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 3000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /* 侧面按键长按响应 */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        /**
         * Clears isShortPress so the key's release skips its short action; SOS is sent only for
         * extKey.two.down on the Inrico T192 version.
         */
        @Override
        public void run() {
            isShortPress = false;
            if (intent.getAction().equals("com.android.extKey.two.down")) {
                if (Config.IsVersionType(Config.VERSION_Inrico_T192)) {
                    service.sendSOSData();
                }
            }
        }
    }

    /**
     * run enters needEnterGroupId with false as the second argument; onEnd clears the stored post
     * and plays voice prompt 15 if a key action is still pending and the active group is not the
     * target.
     */
    class EnterGroupHandlerPostCallBack implements HandlerPost.HandlerCallBack {

        @Override
        public void run() {
            service.EnterGroup(needEnterGroupId, false);
        }

        @Override
        public void onEnd() {
            enterGroupHandlerPost = null;
            if (downKeyAction != null && needEnterGroupId > 0 && needEnterGroupId != service.GetActiveGroupId()) {
                service.playVoice(15);
            }
        }
    }
}
