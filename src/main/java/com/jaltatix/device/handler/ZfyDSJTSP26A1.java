/*
 * Turns this device's key broadcasts into PocService actions and drives its flash, infrared,
 * laser, strobe and LED hardware through a DeviceManager. A key-down sets the inherited
 * isShortPress flag and posts a LongClickCallback to run on the service handler after 1.5 s. If
 * the key comes up first, the callback is cancelled and the short-press action runs; otherwise the
 * callback clears the flag and runs the long-press action. LED colour changes are also posted with
 * a delay: each new request replaces the pending one, so only the last colour requested within 300
 * ms is applied.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.bramelio.devicemanager.DeviceManager;
import com.yy.manager.P2ApiManager;

public class ZfyDSJTSP26A1 extends DeviceHandler {
    private final static String TAG = ZfyDSJTSP26A1.class.getSimpleName();
    /**
     * Records the last commanded red strobe state, because isRedWarningLightOn() reports this flag
     * instead of reading the hardware.
     */
    private boolean isRedWarningLightOn = false;
    private DeviceManager deviceManager;
    /**
     * Keeps the pending LED runnable so the next LED request can cancel it before posting its own.
     */
    private Runnable setLedCallBack;
    private LongClickCallback longClickCallback;

    public ZfyDSJTSP26A1(PocService service) {
        super(service);
        deviceManager = P2ApiManager.getInstance(service).getDeviceManager();
        // Leaves the IR cut disabled at startup, the same setting that setNightVision(0) applies.
        deviceManager.setIRCutEnabled(false);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.tdc.pttdown".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.tdc.pttup".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.tdc.sosdown".equals(action)) {
            // The flag is shared by every key, so pressing a second key while one is held replaces
            // the first key's pending long-press callback.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.tdc.sosup".equals(action)) {
            // The SOS key has no short-press action, so releasing it only cancels the pending
            // callback; SOS data is sent only after a 1.5 s hold.
            removeLongClickCallback();
            return true;
        } else if ("com.tdc.fn1down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.tdc.fn1up".equals(action)) {
            removeLongClickCallback();
            // isShortPress is still true only if the 1.5 s callback did not run, for example on a
            // 0.8 s press.
            if (isShortPress)
                service.switchRecordVideo();
            return true;
        } else if ("com.tdc.fn2down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.tdc.fn2up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress)
                service.markImportantVideo();
            return true;
        } else if ("com.tdc.fn3down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.tdc.fn3up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress)
                service.switchFlash();
            return true;
        } else if ("com.tdc.fn4down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.tdc.fn4up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
            }
            return true;
        } else if ("com.tdc.fn5down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.tdc.fn5up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress)
                service.switchRecordAudio();
            return true;
        } else if ("com.tdc.fn6down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.tdc.fn6up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress)
                service.takePhoto();
            return true;
        }
        return false;
    }

    @Override
    public boolean setFlash(int status) {
        // Any status other than 1 turns the flash off, including unexpected values.
        if (status == 1) {
            deviceManager.setFlashStatus(true);
        } else {
            deviceManager.setFlashStatus(false);
        }
        return false;
    }

    @Override
    public boolean setNightVision(int status) {
        Log.i(TAG, "setNightVision:" + status);
        if (status == 1) {
            // Night vision enables the IR cut and sets infrared brightness to 100; turning it off
            // reverses both.
            deviceManager.setIRCutEnabled(true);
            deviceManager.setInfraredBrightness(100);
        } else {
            deviceManager.setIRCutEnabled(false);
            deviceManager.setInfraredBrightness(0);
        }
        Log.i(TAG, "setNightVision:" + deviceManager.isInfraredOpen());
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        if (status == 1) {
            deviceManager.setLaserLightEnabled(true);
        } else {
            deviceManager.setLaserLightEnabled(false);
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int status) {
        if (status == 1) {
            isRedWarningLightOn = true;
            deviceManager.setStrobeLightStatus(Color.RED, true);
        } else {
            isRedWarningLightOn = false;
            deviceManager.setStrobeLightStatus(Color.RED, false);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int status) {
        if (status == 1) {
            deviceManager.setStrobeLightStatus(Color.BLUE, true);
        } else {
            deviceManager.setStrobeLightStatus(Color.BLUE, false);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setRedLed(int status) {
        Log.i(TAG, "setRedLed:" + status);
        if (status == 1) {
            // Both red off and green off send Color.TRANSPARENT, so setRedLed(0) issued within 300
            // ms after setGreenLed(1) cancels the green request and the LED ends up off.
            postCloseDeviceSpeakCallBack(Color.RED);
        } else {
            postCloseDeviceSpeakCallBack(Color.TRANSPARENT);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        Log.i(TAG, "setGreenLed:" + status);
        if (status == 1) {
            postCloseDeviceSpeakCallBack(Color.GREEN);
        } else {
            postCloseDeviceSpeakCallBack(Color.TRANSPARENT);
        }
        return true;
    }

    public void postCloseDeviceSpeakCallBack(int status) {
        // Cancelling the previous runnable first means a burst of calls sets the LED only once,
        // with the colour of the last call.
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(status);
        service.getHandler().postDelayed(setLedCallBack, 300);
    }

    // A key held for 1.5 s is treated as a long press
    public void postDelayedLongClick(Intent intent) {
        // Cancelling first ensures at most one long-press callback is pending, even when down
        // broadcasts arrive without a matching up.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    @Override
    public int getRedCutOff() {
        return 55;
    }

    @Override
    public int getRedCutOn() {
        return 40;
    }

    /**
     * Holds the down intent so the delayed run can tell which key was held by its action string.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag stops the following up broadcast from also firing the short-press
            // action.
            isShortPress = false;
            if ("com.tdc.sosdown".equals(intent.getAction())) {
                service.sendSOSData();
            } else if ("com.tdc.fn1down".equals(intent.getAction())) {
                service.switchUploadVideo();
            } else if ("com.tdc.fn2down".equals(intent.getAction())) {
            } else if ("com.tdc.fn3down".equals(intent.getAction())) {
                service.switchLaser();
            } else if ("com.tdc.fn4down".equals(intent.getAction())) {
                service.switchWarningLightTimer();
            } else if ("com.tdc.fn5down".equals(intent.getAction())) {
            } else if ("com.tdc.fn6down".equals(intent.getAction())) {
                service.endTakePhoto();
            }
        }
    }

    /**
     * Carries one colour request for the delayed LED update that postCloseDeviceSpeakCallBack
     * posts.
     */
    class SetLedCallBack implements Runnable {
        private int color;

        public SetLedCallBack(int color) {
            this.color = color;
        }

        @Override
        public void run() {
            Log.i(TAG, "SetLedCallBack:" + color);
            deviceManager.setLedColor(color, false);
        }
    }

}
