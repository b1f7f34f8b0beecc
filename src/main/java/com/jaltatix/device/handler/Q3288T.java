/*
 * Turns this device's key broadcasts into service actions and detects long presses itself with a
 * delayed Runnable on the service handler. For the p1, p2, camera and back keys, DOWN sets
 * isShortPress and schedules LongClickCallback to run after 1500 ms. UP cancels that callback and
 * acts only if the flag is still true, meaning the callback has not already run. Only the back key
 * has its own long-press action, which sends SOS data.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class Q3288T extends DeviceHandler {

    /**
     * The one pending long-press timer; each new key down replaces it, so only the most recent
     * key's timer can fire.
     */
    private LongClickCallback longClickCallback;

    public Q3288T(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.ptt.down")) {
            service.OnStartPtt();
            return true;
        }
        if (action.equals("android.intent.action.ptt.up")) {
            service.OnEndPtt();
            return true;
        }

        // Example: released after 800 ms, the timer is removed with isShortPress still true, so
        // the display changes to ShowUser; held for 2000 ms, the callback already cleared the flag
        // at 1500 ms and UP does nothing.
        if (action.equals("android.intent.action.p2.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }
        if (action.equals("android.intent.action.p2.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.changeShowType(PocService.ShowUser);
            }
            return true;
        }

        if (action.equals("android.intent.action.p1.down")) {
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        }
        if (action.equals("android.intent.action.p1.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                // Inside a group it announces the group by voice, otherwise it enters the first
                // group; either way the display then changes to ShowGroup.
                if (service.isInGroup()) {
                    service.voiceGroup(true);
                } else {
                    service.EnterFirstGroup();
                }
                service.changeShowType(PocService.ShowGroup);
            }
            return true;
        }

        if (action.equals("android.intent.action.camera.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }
        if (action.equals("android.intent.action.camera.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        }

        // Menu schedules no timer, so a long hold still counts as a short press on release.
        if (action.equals("android.intent.action.menu.down")) {
            isShortPress = true;
            return true;
        }
        if (action.equals("android.intent.action.menu.up")) {//进入系统设置
            if (isShortPress && service.getMainView() != null) {
                service.getMainView().toSystemSetting(null);
            }
            return true;
        }

        // The main view is told to handle the back key before the timer starts; the long-press
        // callback sets this back to false.
        if (action.equals("android.intent.action.back.down")) {
            isShortPress = true;
            if (service.getMainView() != null) {
                service.getMainView().setNeedHandleBackKey(true);
            }
            postDelayedLongClick(intent);
            return true;
        }
        if (action.equals("android.intent.action.back.up")) {//返回键
            removeLongClickCallback();
            if (isShortPress) {
                service.handleKeyBack();
            }
            return true;
        }

        return false;
    }

    /**
     * Removes any earlier pending callback first, so two long-press timers never run side by side.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    /**
     * Cancels the pending callback if it has not run yet; once it has run this has no effect.
     */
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
         * Runs on the service handler 1500 ms after a key down that was not released; clearing
         * isShortPress is what makes the matching UP event skip its short-press action.
         */
        @Override
        public void run() {
            isShortPress = false;
            if (intent.getAction().equals("android.intent.action.back.down")) {
                if (service.getMainView() != null) {
                    service.getMainView().setNeedHandleBackKey(false);
                }
                service.sendSOSData();
            }
        }
    }
}
