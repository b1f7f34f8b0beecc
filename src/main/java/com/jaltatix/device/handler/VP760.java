/*
 * Handles hardware keys, a channel knob and four status LEDs for two related models. onReceive
 * takes one of two branches. When Config reports the VP760 version, keys P1 to P3 get separate
 * short and long actions and the knob value goes straight to EnterRealGroup. On the VP765 model,
 * P1 and P2 act on release and the knob only gives a direction compared with lastChannel. Long
 * presses are timed here: a down event posts a LongClickCallback 1500 ms ahead and the up event
 * removes it; a callback that fired has already cleared isShortPress, so the short action is
 * skipped.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class VP760 extends DeviceHandler {
    private static final String TAG = VP760.class.getSimpleName();
    /**
     * Previous knob value on the VP765 branch. -1 means none seen yet, so the first knob event
     * only records its value.
     */
    private int lastChannel = -1;
    /**
     * These flags start true, so the first request to turn a light off still writes 0 to its
     * brightness file.
     */
    private boolean isRedOn = true;
    private boolean isGreenOn = true;
    private boolean isBlueOn = true;
    private boolean isYellowOn = true;
    private LongClickCallback longClickCallback;

    public VP760(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // If neither the VP760 version check nor the VP765 model matches, every action returns
        // false.
        if (Config.isVP760Version()) {
            if ("android.intent.action.EXT_PTT.down".equals(action)) {//PTT按下
                service.OnStartPtt();
                return true;
            } else if ("android.intent.action.EXT_PTT.up".equals(action)) {//PTT抬起
                service.OnEndPtt();
                return true;
            } else if ("android.intent.action.EXT_P1.down".equals(action)) {
                isShortPress = true;
                postDelayedLongClick(intent);
                return true;
            } else if ("android.intent.action.EXT_P1.up".equals(action)) {
                removeLongClickCallback();
                if (isShortPress)
                    service.takePhoto(true);
                return true;
            } else if ("android.intent.action.EXT_P2.down".equals(action)) {
                isShortPress = true;
                postDelayedLongClick(intent);
                return true;
            } else if ("android.intent.action.EXT_P2.up".equals(action)) {
                removeLongClickCallback();
                if (isShortPress) {
                    service.voiceGroup(true);
                    AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                }
                return true;
            } else if ("android.intent.action.EXT_P3.down".equals(action)) {
                isShortPress = true;
                postDelayedLongClick(intent);
                return true;
            } else if ("android.intent.action.EXT_P3.up".equals(action)) {
                // P3 has no long action in LongClickCallback. Holding it for 1500 ms only clears
                // isShortPress, so the release sends no SOS.
                removeLongClickCallback();
                if (isShortPress)
                    service.sendSOSData();
                return true;
            } else if ("com.dfl.knob".equals(action)) {//切组
                // frequencyNum is passed on unchanged; a missing extra gives 0.
                int position = intent.getIntExtra("frequencyNum", 0);
                service.EnterRealGroup(position);
                return true;
            }
        } else if (Build.MODEL.equals("VP765")) {
            if ("android.intent.action.EXT_PTT.down".equals(action)) {//PTT按下
                service.OnStartPtt();
                return true;
            } else if ("android.intent.action.EXT_PTT.up".equals(action)) {//PTT抬起
                service.OnEndPtt();
                return true;
            } else if ("android.intent.action.EXT_P1.down".equals(action)) {
                return true;
            } else if ("android.intent.action.EXT_P1.up".equals(action)) {
                service.voiceGroup(true);
                return true;
            } else if ("android.intent.action.EXT_P2.down".equals(action)) {
                return true;
            } else if ("android.intent.action.EXT_P2.up".equals(action)) {
                service.voiceBattery(true);
                return true;
            } else if ("com.dfl.knob".equals(action)) {//切组
                int position = intent.getIntExtra("frequencyNum", 0);
                Log.i(TAG, "frequencyNum:" + position);
                // Only the direction counts: going from 3 to 5 moves to the next group, going from
                // 5 to 3 moves to the previous one, and an equal value moves nowhere. lastChannel
                // is updated in every case.
                if (lastChannel != -1) {
                    if (position > lastChannel)
                        service.enterNextGroup();
                    else if (position < lastChannel) {
                        service.enterPreviousGroup();
                    }
                }
                lastChannel = position;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        // Status 1 always writes 1. Any other status writes 0 only if the light was last recorded
        // as on, so repeated off calls do nothing. The green, blue and yellow setters below follow
        // the same rule.
        if (status == 1) {
            isRedOn = true;
            AndroidUtil.writeToDevice("1", "/sys/class/leds/red/brightness");
        } else if (isRedOn) {
            isRedOn = false;
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            isGreenOn = true;
            AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
        } else if (isGreenOn) {
            isGreenOn = false;
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if (status == 1) {
            isBlueOn = true;
            AndroidUtil.writeToDevice("1", "/sys/class/leds/blue/brightness");
        } else if (isBlueOn) {
            isBlueOn = false;
            AndroidUtil.writeToDevice("0", "/sys/class/leds/blue/brightness");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int status) {
        if (status == 1) {
            isYellowOn = true;
            AndroidUtil.writeToDevice("1", "/sys/class/leds/yellow/brightness");
        } else if (isYellowOn) {
            isYellowOn = false;
            AndroidUtil.writeToDevice("0", "/sys/class/leds/yellow/brightness");
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Any pending callback is cancelled first, so at most one long-press timer is live. A
        // second key going down before the first is released replaces the first key's timer.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        // Called on every release of P1 to P3. When the timer has already run, there is nothing
        // left to remove, and the up handler sees isShortPress as false.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    @Override
    public boolean updateLed() {
        // Checks run in priority order and the first match wins: own talk, someone else's talk,
        // audio recording, online, then offline. The first two set the LED directly; the rest
        // start a timer with the arguments shown.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        }
        if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        }
        if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return startLedTimer(4);
        }
        if (service.isOnLine()) {
            Log.i(TAG, "updateLed:isOnLine");
            return startLedTimer(1, 1000, 1, 3);
        }
        Log.i(TAG, "updateLed:OFF");
        return startLedTimer(2, 1000, 1, 4);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            // Matches on the action of the down intent that posted this callback. P1 toggles video
            // recording and P2 toggles the flash. Any other action does nothing beyond clearing
            // isShortPress.
            if ("android.intent.action.EXT_P1.down".equals(intent.getAction())) {
                service.switchRecordVideo();
            } else if ("android.intent.action.EXT_P2.down".equals(intent.getAction())) {
                service.switchFlash();
            }
        }
    }
}
