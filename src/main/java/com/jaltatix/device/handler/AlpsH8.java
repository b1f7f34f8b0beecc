/*
 * Handles the same helmet key broadcasts as AlpsH1, with the same push-to-talk, camera, F6, F7 and
 * F3 behaviour. The differences are a 2000 ms long-press delay, no short action on the power or F2
 * keys, and no torch setter. A down event sets the inherited isShortPress flag and schedules a
 * LongClickCallback on the service's Handler. The up event cancels it and acts only if the flag
 * survived. The callback alone performs the long actions for SOS, camera and F2. Lights are
 * switched through /sys/class/leds brightness files, and handleKey consumes F2 key events.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * AlpsH8 設備業務處理
 * 智慧頭盔設備
 */
public class AlpsH8 extends DeviceHandler {

    private static final String TAG = AlpsH8.class.getSimpleName();

    /**
     * The single pending long-press runnable; it is replaced on every new down event.
     */
    private LongClickCallback longClickCallback;

    // 上次高壓告警時間
    private long lastPowerAlarmTime = 0;

    public AlpsH8(PocService service) {
        super(service);
    }

 /**************************************** 按鈕事件處理 ********************************************/

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // action must be non-null, since the first comparisons call equals on it.
        Log.i(TAG, "action" + action);

        // 對講按鈕（F1）
        if (action.equals("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.up")) {
            service.OnEndPtt();
            return true;

        // 拍照按鈕（短按拍照，長按錄影上傳）
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.camera.down".equals(action)) {
            isShortPress = true;
            // With the 2000 ms delay, a release at 1800 ms takes a photo. A release at 2100 ms
            // comes after the callback has switched video upload and cleared the flag, so no photo
            // is taken.
            postDelayedLongClick(intent);
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.camera.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto(true);
            }
            return true;

        // SOS 按鈕
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.sos.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.sos.up".equals(action)) {
            // SOS, power and F2 releases only cancel the timer, so a short press on any of them
            // does nothing. The callback has branches for SOS and F2 but none for power, so
            // holding power also does nothing.
            removeLongClickCallback();
            return true;

        // 電源按鈕
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.power.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.power.up".equals(action)) {
            removeLongClickCallback();
            return true;

        // F2 按鈕
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.up".equals(action)) {
            removeLongClickCallback();
            return true;

        // F6 按鈕（高壓告警，3 秒內只觸發一次）
        } else if ("com.eliteai.action.f6_down".equals(action)) {
            // F6 fires at most once per 3000 ms. With the last alarm at 20000 ms, a press at 22500
            // ms is ignored and one at 23100 ms fires. The 0 start lets the first press through.
            if (System.currentTimeMillis() - lastPowerAlarmTime > 3000) {
                lastPowerAlarmTime = System.currentTimeMillis();
                service.voice("高压危险", true);
                service.sendSOSData();
                // The sound is queued on the service's Handler instead of being played inline.
                service.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        service.getSoundPlayManager().play(6, 3);
                    }
                });
            }
            return true;
        } else if ("com.eliteai.action.f6_up".equals(action)) {
            isShortPress = true;
            return true;

        // F7 按鈕
        } else if ("com.eliteai.action.f7_down".equals(action)) {
            return true;
        } else if ("com.eliteai.action.f7_up".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;

        // F3 按鈕（發送 SOS 並循環播放告警）
        } else if ("com.eliteai.action.f3_down".equals(action)) {
            service.sendSOSData();
            // The loop started here under 6 is what a long SOS hold later detects and stops.
            service.getSoundPlayManager().loopPlay(6, "LoopVoice_AlpsH1Alarm");
            return true;
        } else if ("com.eliteai.action.f3_up".equals(action)) {
            isShortPress = true;
            return true;
        }

        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // 按鍵動作
        int action = event.getAction();
        // 按鍵碼
        int keyCode = event.getKeyCode();
        // The number of times a key is repeated
        int repeatCount = event.getRepeatCount();

        // F2 鍵在此攔截
        if (keyCode == KeyEvent.KEYCODE_F2) {
            // Returns true only for KEYCODE_F2, for both down and up; all other keys return false.
            return true;
        }
        return false;
    }

  /**************************************** LED 控制 ********************************************/

    @Override
    public boolean setRedLed(int value) {
        // Only value 1 turns a light on; any other value writes "0". This applies to all three
        // setters.
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/red/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean setLaser(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/ray-led-indicator/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ray-led-indicator/brightness");
        }
        return true;
    }

 /**************************************** 長按處理 ********************************************/

    /**
     * 延遲長按處理
     */
    public void postDelayedLongClick(Intent intent) {
        // Cancelling the previous runnable first means a second key pressed before the first is
        // released cancels the first key's long action.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 2000);
    }

    /**
     * 移除長按回調
     */
    public void removeLongClickCallback() {
        // Runs on every up event; once the callback has fired, there is nothing left to remove.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * 長按回調類
     */
    class LongClickCallback implements Runnable {
        /**
         * The down intent is kept so run() can tell which key was held.
         */
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag before acting stops the later up event from treating the hold as a
            // short press.
            isShortPress = false;
            if ("com.huawei.internalit.isdmobile.safetyhelmet.sos.down".equals(intent.getAction())) {
                // A long SOS hold stops all loop playback while loop 6 is active, for example
                // after F3; otherwise it sends SOS.
                if (service.getSoundPlayManager().getLoopPlayFag(6) != null) {
                    service.stopAllLoopPlay();
                } else {
                    service.sendSOSData();
                }
            } else if ("com.huawei.internalit.isdmobile.safetyhelmet.camera.down".equals(intent.getAction())) {
                service.switchUploadVideo();
            } else if ("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down".equals(intent.getAction())) {
                service.switchFlash(true);
            }
        }
    }
}
