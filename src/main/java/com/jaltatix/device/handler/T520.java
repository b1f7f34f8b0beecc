/*
 * Turns this device's key broadcasts into PocService calls for PTT, group browsing and entering,
 * monitor-group toggling, SOS and volume. The voice key's long press toggles a LockButton
 * preference, read from shared preferences on every received action; while it is set, short
 * presses on keys one, two and voice do nothing, but PTT, SOS, the knob and the toggle itself
 * still work. Short and long presses are told apart with the inherited isShortPress flag, set on
 * down, cleared on long press and checked on up.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.HandlerPost;

public class T520 extends DeviceHandler {

    private static final String TAG = "T520";
    private String downKeyAction;
    private long needEnterGroupId;
    private HandlerPost enterGroupHandlerPost;
    private int groupid = 0;

    public T520(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Read fresh on each call, so a toggle takes effect from the next intent, and every check
        // below uses the value from before any toggle in this call.
        boolean isLockButton = AndroidUtil.loadSharedPreferences(service, Constant.LockButton, false);
        if ("com.dfl.a9.camdown".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.dfl.a9.camup".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.android.extKey.one.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.one.shortpress".equals(action)) {

            return true;
        } else if ("com.android.extKey.one.longpress".equals(action)) {
            isShortPress = false;
            return true;
        } else if ("com.android.extKey.one.up".equals(action)) {
            if (isShortPress && !isLockButton) {
                // Keys one and two only move the selection; a short press of the voice key then
                // enters the selected group.
                service.selectPreviousGroup();
            }
            return true;
        } else if ("com.android.extKey.two.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.two.shortpress".equals(action)) {

            return true;
        } else if ("com.android.extKey.two.longpress".equals(action)) {
            isShortPress = false;
            return true;
        } else if ("com.android.extKey.two.up".equals(action)) {
            if (isShortPress && !isLockButton) {
                service.selectNextGroup();
            }
            return true;
        } else if ("com.android.extKey.voice.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.dfl.voice.down".equals(action)) {
            return true;
        } else if ("com.dfl.voice.longpress".equals(action)) {
            // Saves the inverse of the value just read; the spoken message follows it, announcing
            // LockButton when the buttons were unlocked before this press.
            AndroidUtil.saveSharedPreferences(service, Constant.LockButton, !isLockButton);
            if (!isLockButton) {
                service.voice(service.getString(R.string.LockButton));
            } else {
                service.voice(service.getString(R.string.UnlockButton));
            }
            // The long press arrives as a com.dfl.voice action while the flag is set by the extKey
            // voice down; clearing it here keeps a following extKey voice up from entering a
            // group.
            isShortPress = false;
            return true;
        } else if ("com.android.extKey.voice.up".equals(action)) {
            if (isShortPress && !isLockButton) {
                service.enterSelectedGroup(false);
            }
            return true;
        } else if ("android.intent.action.SOS.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.SOS.longpress".equals(action)) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if ("android.intent.action.SOS.up".equals(action)) {
            if (isShortPress) {
                // A short SOS press toggles monitoring of the selected group, only when the
                // service is online and the id is valid; otherwise the press is consumed with no
                // effect.
                long selectedGroupId = service.getSelectGroupId();
                if (service.GetCurrentState() == PocService.OnLine && service.isValidGroupId(selectedGroupId)) {
                    if (service.hasMonitorGroup(selectedGroupId)) {
                        service.RemoveMonitorGroup(selectedGroupId);
                    } else {
                        service.AddMonitorGroup(selectedGroupId);
                    }
                }
            }
            return true;
        } else if ("android.intent.action.knob.left".equals(action)) {
            AndroidUtil.LowerVolume(service);
            return true;
        } else if ("android.intent.action.knob.right".equals(action)) {
            AndroidUtil.RaiseVolume(service);
            return true;
        }
        return false;
    }

    /**
     * Cancels the pending post if there is one and drops the reference, so calling it again, or
     * with nothing pending, does nothing.
     */
    public void cancelEnterGroupHandlerPost() {
        if (enterGroupHandlerPost != null) {
            enterGroupHandlerPost.cancel();
            enterGroupHandlerPost = null;
        }
    }

    @Override
    public boolean setRedLed(int state) {
        // Each color has its own on and off broadcast action; any state other than 1 turns it off.
        if (state == 1) {
            AndroidUtil.sendBroadcast(service, "com.dfl.redled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.dfl.redled.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            AndroidUtil.sendBroadcast(service, "com.dfl.greenled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.dfl.greenled.off");
        }
        return true;
    }

}
