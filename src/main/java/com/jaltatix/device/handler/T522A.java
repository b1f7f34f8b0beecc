/*
 * Turns hardware key broadcasts into push-to-talk, group, voice-prompt and SOS actions on the
 * shared PocService, choosing per Config version type what each key does, and drives this device's
 * LEDs and GPS. Short and long presses share the inherited isShortPress flag: down sets it, a
 * longpress broadcast or the delayed LongClickCallback clears it, and up reads it. Under Syco, a
 * camdown or SOS.down press while another group is active stores the target in needEnterGroupId
 * and downKeyAction and starts a HandlerPost that enters it. notifyUpdateGroup then starts PTT
 * once that group is active, and releasing the key clears both fields.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;

public class T522A extends DeviceHandler {

    private static final String TAG = T522A.class.getSimpleName();
    /**
     * Pending enter-group retry task, or null; cleared by cancelEnterGroupHandlerPost and by the
     * callback's onEnd.
     */
    private HandlerPost enterGroupHandlerPost;
    /**
     * Target group of a held Syco talk key; notifyUpdateGroup and onEnd act only when it is above
     * 0.
     */
    private long needEnterGroupId;
    /**
     * Action of the held talk key (camdown or SOS.down), or null once that key is released.
     */
    private String downKeyAction;

    public T522A(PocService service) {
        super(service);
    }

    /**
     * Last knob channel; it starts at 0, so a first knob broadcast with channel 0 enters no group.
     */
    private int groupid = 0;


    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "ActiveGroupId:" + service.GetActiveGroupId());
        Log.i(TAG, "FirstGroupId:" + service.getFirstGroupId());
        Log.i(TAG, "LastGroupIdExcludeFirstGroupId:" + service.getLastGroupIdExcludeFirstGroupId());
        // Read for every action but used only by the knob branch; a missing extra gives 0.
        int groupId = intent.getIntExtra("frequencyNum", 0);
        if ("com.dfl.a9.camdown".equals(action)) {
            downKeyAction = action;
            if (Config.IsVersionType(Config.VERSION_Syco)) {
                if (service.isInGroup()) {
                    // Talk at once when already in the target group or when the target id is 0;
                    // otherwise enter the group first and let notifyUpdateGroup start PTT.
                    // Example: active 5, target 8 takes the else branch.
                    if (service.GetActiveGroupId() == service.getLastGroupIdExcludeFirstGroupId() || service.getLastGroupIdExcludeFirstGroupId() == 0) {
                        service.OnStartPtt();
                    } else {
                        cancelEnterGroupHandlerPost();
                        needEnterGroupId = service.getLastGroupIdExcludeFirstGroupId();
                        // The callback reads needEnterGroupId when it runs, so the field is set
                        // before the task is created.
                        enterGroupHandlerPost = new HandlerPost(service.getHandler(), 2000, 3, new EnterGroupHandlerPostCallBack());
                        enterGroupHandlerPost.postDelayed(0);
                    }
                } else {
                    service.voice(service.getString(R.string.notInGroup), true);
                }
            } else {
                Log.i(TAG, "OnStartPtt");
                service.OnStartPtt();
            }
            return true;
        }

        else if ("com.dfl.ptt.longpress".equals(action)) {
            return true;
        }

        else if ("com.dfl.a9.camup".equals(action)) {
            // Both fields are cleared before cancelling, so a group change that arrives later no
            // longer starts PTT in notifyUpdateGroup or plays the prompt in onEnd.
            downKeyAction = null;
            needEnterGroupId = 0;
            cancelEnterGroupHandlerPost();
            service.OnEndPtt();
            return true;
        }

        else if ("android.intent.action.knob.down".equals(action)) {
            return true;
        }

        else if ("android.intent.action.knob.up".equals(action)) {
            return true;
        }

        else if ("android.intent.action.SOS.down".equals(action)) {
            // Recorded under every version, but only Syco acts on this press.
            downKeyAction = action;
            if (Config.IsVersionType(Config.VERSION_Syco)) {
                if (service.isInGroup()) {
                    // Same scheme as camdown with the first group as target, but with no shortcut
                    // for a 0 id.
                    if (service.GetActiveGroupId() == service.getFirstGroupId()) {
                        service.OnStartPtt();
                    } else {
                        cancelEnterGroupHandlerPost();
                        needEnterGroupId = service.getFirstGroupId();
                        enterGroupHandlerPost = new HandlerPost(service.getHandler(), 2000, 3, new EnterGroupHandlerPostCallBack());
                        enterGroupHandlerPost.postDelayed(0);
                    }
                } else {
                    service.voice(service.getString(R.string.notInGroup), true);
                }
            }
            return true;
        }
        else if ("android.intent.action.SOS.longpress".equals(action)) {
            isShortPress = false;
            // Syco uses SOS as a talk key and swallows its long press; other versions send SOS
            // data.
            if (Config.IsVersionType(Config.VERSION_Syco)) {
                return true;
            } else {
                service.sendSOSData();
                return true;
            }
        }
        else if ("android.intent.action.SOS.up".equals(action)) {
            downKeyAction = null;
            // Only Syco started talking on SOS.down, so only Syco clears the target and ends PTT
            // here.
            if (Config.IsVersionType(Config.VERSION_Syco)) {
                needEnterGroupId = 0;
                cancelEnterGroupHandlerPost();
                service.OnEndPtt();
            }
            return true;
        }



        else if ("com.android.extKey.three.down".equals(action)) {
            // Down marks a short press; a longpress broadcast clears the flag, so up speaks only
            // if no longpress came between them.
            isShortPress = true;
            return true;
        }
        else if ("com.android.extKey.three.shortpress".equals(action)) {
            return true;
        }
        else if ("com.android.extKey.three.longpress".equals(action)) {
            isShortPress = false;
            if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom1)) {
                service.voiceBattery(true);
            } else {
                service.voiceGroup(true);
            }
            return true;
        }
        else if ("com.android.extKey.three.up".equals(action)) {
            if (isShortPress) {
                if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom1)) {
                    service.voiceAccount(true);
                } else {
                    service.voiceName(true);
                }
            }
            return true;
        }



        else if ("com.android.extKey.one.down".equals(action)) {
            isShortPress = true;
            return true;
        }
        else if ("com.android.extKey.one.shortpress".equals(action)) {
            return true;
        }
        else if ("com.android.extKey.one.longpress".equals(action)) {
            // Under T192 the long press has no action but still cancels the short action on up.
            isShortPress = false;
            if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom1)) {
                service.switchGPSLocation();
            } else if (Config.IsVersionType(Config.VERSION_Syco)) {
                service.voiceBattery(true);
            } else if (Config.IsVersionType(Config.VERSION_Inrico_T192)) {

            } else if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom2)) {
                service.selectPreviousGroup(true);
            } else {
                service.switchSingleCallMode();
            }
            return true;
        }
        else if ("com.android.extKey.one.up".equals(action)) {
            if (isShortPress) {
                if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom1)) {
                    service.enterNextGroup();
                } else if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom2)) {
                    service.selectNextGroup(true);
                } else {
                    if (Config.IsVersionType(Config.VERSION_Syco)) {
                        service.voiceBattery(true);
                    } else if (Config.IsVersionType(Config.VERSION_Inrico_T192)) {
                        service.playLastVoice();
                    } else {
                        service.voiceNameAndGroup(true);
                    }
                }
            }
            return true;
        }



        else if ("com.android.extKey.voice.down".equals(action)) {
            // Custom2 talks in the selected group while this key is held; the matching up
            // broadcast ends PTT.
            isShortPress = true;
            if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom2)) {
                service.SingleGroupStartPTT(service.getSelectGroupId());
            }
            return true;
        }
        else if ("com.dfl.voice.down".equals(action)) {
            return true;
        }
        else if ("com.dfl.voice.longpress".equals(action)) {
            // This long press arrives as com.dfl.voice.longpress, while down and up arrive under
            // com.android.extKey.voice.
            isShortPress = false;
            if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom2)) {

            } else if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom1)) {
                // Custom1 steps through users in single-call mode without a temporary group,
                // leaves single mode when a temporary group exists, and otherwise enters
                // single-call mode.
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectNextUser(true);
                } else if (service.HasTmpGroup()) {
                    service.exitSingleMode();
                } else {
                    service.switchSingleCallMode();
                }
            } else if (Config.IsVersionType(Config.VERSION_Syco)) {
                service.playLastVoice();
            } else if (Config.IsVersionType(Config.VERSION_Inrico_T192)) {
                service.switchSingleCallMode();
            } else {
                service.switchGPSLocation();
            }
            return true;
        }
        else if ("com.android.extKey.voice.up".equals(action)) {
            // This sits before the short-press check so Custom2 ends PTT on every release, long or
            // short.
            if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom2)) {
                service.OnEndPtt();
            }
            if (isShortPress) {
                if (Config.IsVersionType(Config.VERSION_Inrico_T522A_Custom1)) {
                    service.playPreviousVoiceInNumber(10);
                } else if (Config.IsVersionType(Config.VERSION_Syco)) {
                    service.playLastVoice();
                } else if (Config.IsVersionType(Config.VERSION_Inrico_T192)) {
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectPreviousUser();
                    }
                } else {
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectPreviousUser(true);
                    } else {
                        service.voiceBattery(true);
                    }
                }
            }
            return true;
        }




        else if ("com.dfl.knob".equals(action)) {
            // A group is entered only when the channel changes; for example, channel 3 followed by
            // channel 3 enters group 3 once. groupid is updated before EnterGroup is called.
            if (groupid != groupId) {
                groupid = groupId;
                Log.i(TAG, "channel:" + groupId);
                service.EnterGroup(groupId);
            }
            return true;
        }




        else if ("com.android.extKey.two.down".equals(action)) {
            isShortPress = true;
            // A 3000 ms LongClickCallback also ends the short press if the key is held that long
            // without a longpress broadcast.
            postDelayedLongClick(intent);
            return true;
        }
        else if ("com.android.extKey.two.longpress".equals(action)) {
            isShortPress = false;
            return true;
        }
        else if ("com.android.extKey.two.up".equals(action)) {
            // The timer is cancelled first so a release before 3000 ms keeps the short-press
            // action.
            removeLongClickCallback();
            if (isShortPress) {
                // Under T192 a short press acts only in single-call mode without a temporary
                // group; the other versions fall back to playNextVoiceInNumber(10).
                if (Config.IsVersionType(Config.VERSION_Inrico_T192)) {
                    if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                        service.selectNextUser(true);
                    }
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

        return false;
    }

    /**
     * Cancels and forgets the retry task; with none pending it does nothing, so every key release
     * can call it.
     */
    public void cancelEnterGroupHandlerPost() {
        if (enterGroupHandlerPost != null) {
            enterGroupHandlerPost.cancel();
            enterGroupHandlerPost = null;
        }
    }

    @Override
    public boolean updateLed() {
        // Charging outranks call and network state, and the 100 percent check happens only while
        // charging. Example: charging at 80 percent gives setLed(2) even while another user talks;
        // not charging and offline gives startLedTimer(2) regardless of battery.
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
        } else {
            if (service.GetCurrentState() == PocService.OnLine) {
                if (service.getSpeakerIds().size() > 0) {
                    if (service.isOnlySelfSpeaker()) {
                        Log.i("updateLed", "self talk");
                        setLed(2);
                    } else {
                        Log.i("updateLed", "other talk");
                        setLed(1);
                    }
                } else {
                    if (service.isLowBattery()) {
                        Log.i("updateLed", "low battery");
                        startLedTimer(2);
                    } else {
                        startLedTimer(1);
                    }
                }
            } else {
                Log.i("updateLed", "offline");
                startLedTimer(2);
            }
        }
        return true;
    }

    /**
     * 设置红灯
     * @param state 1点亮红灯,0熄灭红灯
     */
    @Override
    public boolean setRedLed(int state) {
        // Any state other than 1 turns red off. The breath-light node gets "4" here and "5" in
        // setGreenLed, and turning off writes 0 to it for either colour.
        if (state == 1) {
            AndroidUtil.writeToDevice(1, "/sys/class/led/red");
            AndroidUtil.writeToDevice("4", "sys/class/breathlightdrv/breathlight/open");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/led/red");
            AndroidUtil.writeToDevice(0, "sys/class/breathlightdrv/breathlight/open");
        }
        return true;
    }

    /**
     * 设置绿灯
     * @param state 1点亮绿灯,0熄灭绿灯
     */
    @Override
    public boolean setGreenLed(int state) {
        // Turning green off also writes 0 to the same breath-light node that setRedLed writes.
        if (state == 1) {
            AndroidUtil.writeToDevice(1, "/sys/class/led/green");
            AndroidUtil.writeToDevice("5", "sys/class/breathlightdrv/breathlight/open");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/led/green");
            AndroidUtil.writeToDevice(0, "sys/class/breathlightdrv/breathlight/open");
        }
        return true;
    }

    /**
     * 通知客户端组列表已更新
     */
    @Override
    public boolean notifyUpdateGroup() {
        // Runs after a group list update: a still-held talk key whose target has just become
        // active starts PTT, and the retry task stops. Example: camdown held, target 8, active now
        // 8 returns true; after camup, downKeyAction is null and this returns false.
        if (service.isInGroup() && downKeyAction != null && needEnterGroupId > 0 && needEnterGroupId == service.GetActiveGroupId()) {
            service.OnStartPtt();
            cancelEnterGroupHandlerPost();
            return true;
        }
        return false;
    }

    private LongClickCallback longClickCallback;

    public void postDelayedLongClick(Intent intent) {
        // The previous runnable is removed first, so at most one is pending through this field.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 3000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    @Override
    public void setGps(int state) {
        if (state > 0) {
            AndroidUtil.sendBroadcast(service, "com.dfl.gps.turnOn");
        } else {
            AndroidUtil.sendBroadcast(service, "com.dfl.gps.turnOff");
        }
    }

    class EnterGroupHandlerPostCallBack implements HandlerPost.HandlerCallBack {

        @Override
        public void run() {
            service.EnterGroup(needEnterGroupId, false);
        }

        @Override
        public void onEnd() {
            // Clearing the reference keeps cancelEnterGroupHandlerPost from cancelling a finished
            // task. If the key is still held and the target is still not active when the task
            // ends, playVoice(15) is called.
            enterGroupHandlerPost = null;
            if (downKeyAction != null && needEnterGroupId > 0 && needEnterGroupId != service.GetActiveGroupId()) {
                service.playVoice(15);
            }
        }
    }

    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag makes the later up broadcast skip its short-press action, so
            // holding past 3000 ms counts as long even with no longpress broadcast; only T192 also
            // sends SOS data.
            isShortPress = false;
            if (intent.getAction().equals("com.android.extKey.two.down") && Config.IsVersionType(Config.VERSION_Inrico_T192)) {
                service.sendSOSData();
            }
        }
    }

}
