/*
 * Turns one model's press broadcasts into PocService actions and reports talk state to the system
 * by broadcast. Up and down key events while the screen is not showing groups start or restart a
 * 30-second timer. When the timer runs out, timeRunnable leaves any temporary group or announces
 * the exit from buddy or single-call view, then switches back to the group view. handleKey only
 * watches keys and never consumes them.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class WLTQ6000 extends DeviceHandler {
    private static final String TAG = WLTQ6000.class.getSimpleName();

    public WLTQ6000(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.simware.ACTION_DOWN_LONG_PRESS".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("com.simware.ACTION_DOWN_SINGLE_PRESS".equals(action)) {
            service.voiceBattery(true);
            service.voiceNetworkState(false);
            return true;
        } else if ("com.simware.ACTION_UP_SINGLE_PRESS".equals(action)) {
            service.voiceGroup(true);
            service.voiceName(false);
            return true;
        } else if ("com.simware.ACTION_UP_LONG_PRESS".equals(action)) {
            service.changeShowType(PocService.ShowUser);
            return true;
        }
        return false;
    }

    /**
     * Removing before posting makes each call restart the full 30 seconds, so the return to group
     * view happens 30 s after the last key.
     */
    public void timeTaskStart() {
        service.getHandler().removeCallbacks(timeRunnable);
        service.getHandler().postDelayed(timeRunnable, 30000);
    }

    public Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            // Leaving a temporary group takes priority and skips the spoken announcement. The
            // change to ShowGroup runs in every case.
            if (service.HasTmpGroup()) {
                service.LeaveGroup();
            } else if (PocService.ShowType == PocService.ShowBuddy) {
                service.voice(service.getString(R.string.ExitBuddyMode) + "," + service.getString(R.string.enterGroup) + ":" + service.GetActiveGroupName(), true);
            } else if (PocService.ShowType == PocService.ShowUser) {
                service.voice(service.getString(R.string.exitSingleCall) + "," + service.getString(R.string.enterGroup) + ":" + service.GetActiveGroupName(), true);
            }
            service.changeShowType(PocService.ShowGroup);
        }
    };

    @Override
    public boolean handleKey(KeyEvent event) {
        Log.i(TAG,"event:"+event.getKeyCode()+ event.getAction());
        // Only D-pad up and down are watched, and only outside the group view. The method returns
        // false whatever the key, so the event still reaches other handlers.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (PocService.ShowType != PocService.ShowGroup) {
                timeTaskStart();
            }
        }
        return false;
    }

    @Override
    public boolean updateLed() {
        // Each call sends exactly one of four state broadcasts, in priority order: own talk, other
        // talk, online, offline. Repeated calls with no change in state send the same broadcast
        // again.
        if (service.isOnlySelfSpeaker()) { //自己在说话
            Log.i(TAG, "updateLed:self talk");
            AndroidUtil.sendBroadcast(service, "android.ptt.send.start");
        } else if (service.getSpeakerIds().size() > 0) {//他人在说话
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
