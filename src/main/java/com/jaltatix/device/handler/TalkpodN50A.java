package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;

public class TalkpodN50A extends DeviceHandler {
    public TalkpodN50A(PocService service) {
        super(service);
    }

    /**
     * Shared by both side buttons: a down event sets it, a long event clears it, so the up event
     * acts only when no long press came in between.
     */
    private boolean isShortPress = true;

    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean OnkeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.talkpod.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        }
        // Consumed without action, so a held PTT keeps talking until the up event.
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
            isShortPress = false;
            service.switchSingleCallMode();
            return true;
        }
        if ("com.talkpod.b1.up".equals(action)) {
            if (isShortPress) {
                // In single-call mode without a temporary group, short presses step through users;
                // otherwise they speak status.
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
            isShortPress = false;
            service.sendSOSData();
            return true;
        }
        if ("com.talkpod.b2.up".equals(action)) {
            if (isShortPress) {
                if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                    service.selectNextUser();
                } else {
                    service.voiceBatery(true, false);
                }
            }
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
        // Every unrecognised action is reported as handled except the battery broadcast.
        return !Intent.ACTION_BATTERY_CHANGED.equals(action);
    }

}
