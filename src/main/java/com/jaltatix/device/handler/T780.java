/*
 * Turns T780 key broadcasts into PocService calls and tells short presses from long ones. On
 * key-down it sets the inherited isShortPress flag and posts a timer on the service's Handler. If
 * the key is still held after one second, the timer clears the flag, so the matching key-up can
 * tell whether the hold was long. PTT and channel keys act directly, and the method returns true
 * for every action it consumes.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

/**
 * 一些T780处理
 *
 */
public class T780 extends DeviceHandler {
    private static final String TAG = "T780";
    /**
     * The pending timer, kept so removeCallbacks can cancel that exact Runnable.
     */
    private LongClickCallback longClickCallback;

    public T780(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // SOS acts only on release after a long hold: down starts the 1-second timer and up checks
        // whether it fired.
        if ("android.intent.action.SOS.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.SOS.up".equals(action)) {
            // Cancelling first stops a still-pending timer from clearing the flag after the key is
            // already up.
            removeLongClickCallback();
            // A false flag means the callback ran, so SOS was held at least 1000 ms; a quick tap
            // sends nothing.
            if(!isShortPress){
                service.sendSOSData();
            }
            return true;
        } else if ("android.intent.action.PTT.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.PTT.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.CHANNELUP.down".equals(action)) {
            return true;
        } else if ("android.intent.action.CHANNELUP.up".equals(action)) {
            // In single-call mode with no temporary group, the channel keys step through users;
            // otherwise they step through groups.
            if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                service.selectNextUser();
            } else {
                service.enterNextGroup();
            }
            return true;
        } else if ("android.intent.action.CHANNELDOWN.down".equals(action)) {
            return true;
        } else if ("android.intent.action.CHANNELDOWN.up".equals(action)) {
            if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                service.selectPreviousUser();
            } else {
                service.enterPreviousGroup();
            }
            return true;
        } else if ("android.intent.action.POWER.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if ("android.intent.action.POWER.up".equals(action)) {
            // Power calls voiceGroup(true) only when released before the timer cleared the flag.
            if(isShortPress){
                service.voiceGroup(true);
            }
            return true;
        }else if ("android.intent.action.FN.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if ("android.intent.action.FN.up".equals(action)) {
            removeLongClickCallback();
            // An FN release within one second calls toggleSingleMode(2); a longer hold does
            // nothing.
            if(isShortPress){
                service.toggleSingleMode(2);
            }
            return true;
        }
        return false;
    }

    /**
     * 1秒钟判断短按
     * @param intent
     */
    public void postDelayedLongClick(Intent intent){
        // Cancels any earlier timer so only one is pending; a second down before release restarts
        // the 1000 ms window.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback,1000);
    }

    /**
     * 清理长按
     */
    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * 长按
     */
    class LongClickCallback implements Runnable{

        private Intent intent;

        public LongClickCallback(Intent intent){
            this.intent = intent;
        }

        @Override
        public void run() {

            // Only marks the press as long; the up branch decides what to do with it.
            isShortPress = false;
        }
    }

}
