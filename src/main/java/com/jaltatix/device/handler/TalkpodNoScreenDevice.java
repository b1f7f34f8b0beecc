/*
 * Maps Talkpod key broadcasts on a screenless device to PocService actions. Buttons b1 and b2 use
 * the inherited isShortPress flag to tell short presses from long ones: a down event sets it, a
 * long event clears it, and the up event runs the short action only if it is still set. On models
 * other than N50A, a b2 long event schedules a LongClickCallback on the service handler, and
 * releasing the key cancels it. Battery and camera actions return false, and every other action is
 * reported handled.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.PocService;

public class TalkpodNoScreenDevice extends DeviceHandler {

    /**
     * Pending b2 long-press task. It stays null until the first long event and is replaced on each
     * later one.
     */
    private LongClickCallback longClickCallback;// b2长按任务

    public TalkpodNoScreenDevice(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.talkpod.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        }

        // Consumed with no action; the talk session is driven only by the down and up events.
        if ("com.talkpod.ptt.long".equals(action)) {
            return true;
        }

        if ("com.talkpod.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        }

        if ("com.talkpod.b1.down".equals(action)) {
            isShortPress = true;
            return true;
        }

        if ("com.talkpod.b1.long".equals(action)) {
            // Cleared so the following up event skips the short-press action. N50A speaks the
            // battery level, and other models toggle single call mode.
            isShortPress = false;
            if (Build.MODEL.equals("N50A")) {
                service.voiceBattery(true);
            } else {
                service.switchSingleCallMode();
            }
            return true;
        }

        if ("com.talkpod.b1.up".equals(action)) {
            if (!isShortPress) {
                return true;
            }

            if (Build.MODEL.equals("N50A")) {
                service.voiceName(true);
            } else {
                // In single call mode without a temporary group, a short b1 press steps back
                // through users; otherwise it announces name and group.
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectPreviousUser();
                } else {
                    service.voiceNameAndGroup(true);
                }
            }

            return true;
        }

        if ("com.talkpod.b2.down".equals(action)) {
            isShortPress = true;
            return true;
        }

        if ("com.talkpod.b2.long".equals(action)) {
            if (Build.MODEL.equals("N50A")) {
                isShortPress = false;
                service.voiceBattery(true);
            } else {
                // Here isShortPress is left set. If the key is released within 2500 ms, the task
                // is cancelled and the release still counts as a short press.
                postDelayedLongClick(intent);
            }
            return true;
        }

        if ("com.talkpod.b2.up".equals(action)) {
            // Cancelled first, so a release before the delay stops the SOS from being sent.
            removeLongClickCallback();
            if (!isShortPress) {
                // Restored after a long press, so the next press starts from the default.
                isShortPress = true;
                return true;
            }

            if (Build.MODEL.equals("N50A")) {
                service.voiceBattery(true);
            } else {
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectNextUser();
                } else {
                    service.voiceBattery(true);
                }
            }

            isShortPress = true;
            return true;
        }

        if ("com.talkpod.channel.left".equals(action)) {
            service.enterPreviousGroup();
            return true;
        }

        if ("com.talkpod.channel.right".equals(action)) {
            service.enterNextGroup();
            return true;
        }

        // Returning false reports battery and camera events as not handled here.
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            return false;
        }

        if ("android.intent.action.ACTION_CAMERA_DOWN".equals(action)) {
            return false;
        }

        if ("android.intent.action.ACTION_CAMERA_UP".equals(action)) {
            return false;
        }
        // Any other action is consumed.
        return true;
    }

    /**
     * Removes any earlier task first, so at most one delayed SOS is pending at a time.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback,
                2500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Marks the press as long, so the later up event returns early instead of stepping
            // users or speaking the battery level.
            isShortPress = false;

            // Checks the saved intent; only the b2 long branch schedules this task.
            if (intent.getAction().equals("com.talkpod.b2.long")) {
                service.sendSOSData(); // 长按了b2按键，则执行发送sos
            }
        }
    }
}
