/*
 * Turns broadcast key events from push-to-talk, three extra keys and an SOS key into PocService
 * actions, telling short presses from long ones. It drives the red and green lights by sending
 * broadcast intents rather than writing files. Apart from push-to-talk, each key goes through
 * three broadcasts in order. The down event sets the inherited isShortPress flag, a longpress
 * event clears it and may run the long action, and the up event runs the short action only if the
 * flag is still set. updateLed picks one light pattern from the service state by a fixed priority.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * AN380 設備業務處理
 */
public class AN380 extends DeviceHandler {

    private static final String TAG = AN380.class.getSimpleName();

    private ZfyJWm9.LongClickCallback longClickCallback;

    public AN380(PocService service) {
        super(service);
    }

 /**************************************** 按鈕事件處理 ********************************************/

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {

        // 對講按鈕
        if ("android.intent.action.PTT.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.PTT.up".equals(action)) {
            service.OnEndPtt();
            return true;

        // 拍照按鈕（短按拍照，長按結束拍照）
        } else if ("com.android.extKey.one.down".equals(action)) {
            // isShortPress is a single field shared by every key, so a down on one key and an up
            // on another mix their state. Example: down then up calls takePhoto; down, longpress,
            // up calls only endTakePhoto.
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.one.longpress".equals(action)) {
            isShortPress = false;
            service.endTakePhoto();
            return true;
        } else if ("com.android.extKey.one.up".equals(action)) {
            if (isShortPress) {
                service.takePhoto();
            }
            return true;

        // 錄影按鈕（短按錄影，長按上傳）
        } else if ("com.android.extKey.two.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.two.longpress".equals(action)) {
            isShortPress = false;
            service.switchUploadVideo();
            return true;
        } else if ("com.android.extKey.two.up".equals(action)) {
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;

        // 閃光燈按鈕（短按開關閃光燈）
        } else if ("com.android.extKey.three.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.extKey.three.longpress".equals(action)) {
            // The flash key has no long action; the longpress only clears the flag, so releasing
            // after a hold does not toggle the flash.
            isShortPress = false;
            return true;
        } else if ("com.android.extKey.three.up".equals(action)) {
            if (isShortPress) {
                service.switchFlash();
            }
            return true;

        // SOS 按鈕（長按發送 SOS）
        } else if ("android.intent.action.SOS.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("android.intent.action.SOS.longpress".equals(action)) {
            // SOS is sent only by the longpress event, never by a short press.
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if ("android.intent.action.SOS.up".equals(action)) {
            // The release is consumed with no action, so a short SOS press does nothing.
            return true;
        }

        return false;
    }

  /**************************************** LED 控制 ********************************************/

    @Override
    public boolean setRedLed(int value) {
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The first matching state wins, top to bottom. For example, recording video while
        // charging starts the timer with 2 and never reaches the charge check.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        } else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            // While charging, exactly 100 percent chooses setLed(1) and any lower level chooses
            // setLed(2).
            if (service.getCurrentPowerPercent() == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
        } else {
            if (service.isOnLine()) {
                Log.i(TAG, "updateLed:OnLine");
                setLed(0);
                // The extra broadcast goes out only in the online idle case, alongside setLed(0);
                // offline idle calls setLed(0) alone.
                AndroidUtil.sendBroadcast(service, "com.dfl.login");
            } else {
                Log.i(TAG, "updateLed:OFF");
                setLed(0);
            }
        }
        return true;
    }

}
