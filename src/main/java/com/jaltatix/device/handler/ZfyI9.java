/*
 * Maps another device model's numbered key broadcasts and ambient light events to service actions,
 * and drives its lights, laser, flash and night vision. Keys that have a long-press meaning post a
 * one-second LongClickCallback when pressed. If the key is released first, the callback is removed
 * and the short action runs. Otherwise the callback clears isShortPress and runs the long action
 * chosen by the press intent's action. Status and warning lights are switched by writing command
 * byte arrays to one sysfs node. Laser, flash and night vision go through a bound
 * DevControlService, which refrex rebinds when its interface is null.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.rmicro.devcontrol.service.DevControlService;
import com.rmicro.devcontrol.service.IDevControlService;

public class ZfyI9 extends DeviceHandler {
    private final static String TAG = "ZfyI9";
    /**
     * The single pending long-press timer, shared by all keys. Pressing a second key before
     * releasing the first replaces the first key's timer.
     */
    private LongClickCallback longClickCallback;

    /**
     * Set only by setRedWarningLight and read by isRedWarningLightOn. It mirrors the last request,
     * not a hardware reading.
     */
    private boolean isRedWarningLightOn = false;
    private boolean LastNight = false;

    public static final int TYPE_LEDS_OFF = 0;
    public static final int TYPE_LEDS_A_RED = 1;
    public static final int TYPE_LEDS_A_GREEN = 2;
    public static final int TYPE_LEDS_A_BLUE = 3;
    public static final int TYPE_LEDS_A_MIX = 4;
    public static final int TYPE_LEDS_B_RED = 5;
    public static final int TYPE_LEDS_B_GREEN = 6;
    public static final int TYPE_LEDS_B_BLUE = 7;
    public static final int TYPE_LEDS_B_MIX = 8;
    public static final int TYPE_LEDS_C_RED = 9;
    public static final int TYPE_LEDS_C_GREEN = 10;
    public static final int TYPE_LEDS_C_BLUE = 11;
    public static final int TYPE_LEDS_C_MIX = 12;

    /**
     * Command bytes written to deviceNode by the LED and warning light setters, with one array to
     * turn each light on and one to turn it off.
     */
    final byte[] redON = new byte[]{0x39};
    final byte[] redOFF = new byte[]{0x31, 0x30};

    final byte[] yellowON = new byte[]{0x33};
    final byte[] yellowOFF = new byte[]{0x34};
    final byte[] greenON = new byte[]{0x31, 0x31};
    final byte[] greenOFF = new byte[]{0x31, 0x32};
    final byte[] blueExON = new byte[]{0x32, 0x31};
    final byte[] blueExOFF = new byte[]{0x32, 0x32};
    final byte[] redExON = new byte[]{0x31, 0x37};
    final byte[] redExOFF = new byte[]{0x31, 0x38};
    /**
     * The single sysfs file that receives every LED and warning light command.
     */
    private static String deviceNode = "/sys/devices/platform/status_leds/set_leds";

    public ZfyI9(PocService service) {
        super(service);
        // Binding failures are swallowed here, and the hardware setters call refrex to try again
        // while the interface is null.
        try {
            DevControlService.getInstance().bindDevControlService(service);
        }catch (Exception e){

        }
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        boolean isHandle = true;
        // Read on every broadcast so a changed setting applies at once, though only the lux events
        // below use it.
        int nightMode = AndroidUtil.loadSharedPreferences(service,"NightVision", Constant.getDefaultNightVision());
        Log.i(TAG,"nightMode:"+nightMode);
        if ("android.intent.ACTION_RMK1_PRESS".equals(action)) {
            // Press of a key that has both a short and a long action: arm the one-second timer and
            // treat the press as short until the timer fires.
            postDelayedLongClick(intent);
            isShortPress = true;
        } else if ("android.intent.ACTION_RMK1_RELEASE".equals(action)) {
            // If the release comes within one second, the callback is cancelled and isShortPress
            // is still true, so the short action runs. Example: holding RMK1 for 300 ms toggles
            // audio recording. Holding it for 1500 ms lets the callback toggle the flash and clear
            // the flag, so the release adds nothing.
            removeLongClickCallback();
            if (isShortPress) {
                service.switchRecordAudio();
            }
        } else if ("android.intent.ACTION_RMK2_PRESS".equals(action)) {
            // PTT follows this key directly with no timer, talking while it is held and stopping
            // on release.
            service.OnStartPtt();
        } else if ("android.intent.ACTION_RMK2_RELEASE".equals(action)) {
            service.OnEndPtt();
        } else if ("android.intent.ACTION_RMK3_PRESS".equals(action)) {
        } else if ("android.intent.ACTION_RMK3_RELEASE".equals(action)) {
        } else if ("android.intent.ACTION_RMK4_PRESS".equals(action)) {
            postDelayedLongClick(intent);
            isShortPress = true;
        } else if ("android.intent.ACTION_RMK4_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.switchRecordVideo();
            }
        } else if ("android.intent.ACTION_RMK5_PRESS".equals(action)) {
        } else if ("android.intent.ACTION_RMK5_RELEASE".equals(action)) {
        } else if ("android.intent.ACTION_RMK6_PRESS".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
        } else if ("android.intent.ACTION_RMK6_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                // A short press injects a center key event, while a long press switches the
                // warning light timer in the callback.
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
            }
        } else if ("android.intent.ACTION_RMK7_PRESS".equals(action)) {
            postDelayedLongClick(intent);
            isShortPress = true;
        } else if ("android.intent.ACTION_RMK7_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto();
            }
        } else if ("android.intent.ACTION_RMK8_PRESS".equals(action)) {
            postDelayedLongClick(intent);
            isShortPress = true;
        } else if ("android.intent.ACTION_RMK8_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
            }
        } else if ("android.intent.ACTION_RMK9_PRESS".equals(action)) {
            postDelayedLongClick(intent);
            isShortPress = true;
        } else if ("android.intent.ACTION_RMK9_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
            }
        } else if ("android.intent.action_RMLUX_LOW".equals(action)) {
            // Low light switches night vision on only when the stored mode is 2 and video
            // recording has started. Other modes ignore the lux events.
            if (nightMode == 2) {
                if (service.getVideoRecoderManager().isHasStartVideoRecord()){
                    service.openNightVision(false);
                }
            }
        } else if ("android.intent.action_RMLUX_HIGH".equals(action)) {
            if (nightMode == 2) {
                if (service.getVideoRecoderManager().isHasStartVideoRecord()){
                    service.closeNightVision(false);
                }
            }
        }else{
            // Unknown actions return false. RMK3 and RMK5 events match empty branches and still
            // return true.
            isHandle = false;
        }
        return isHandle;
    }


    @Override
    public boolean setRedLed(int data) {
        // Any value other than 1 sends the off command.
        if (data == 1) {
            AndroidUtil.writeToDevice(redON, deviceNode);
        } else {
            AndroidUtil.writeToDevice(redOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int data) {
        if (data == 1) {
            AndroidUtil.writeToDevice(greenON, deviceNode);
        } else {
            AndroidUtil.writeToDevice(greenOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int data) {
        if (data == 1) {
            AndroidUtil.writeToDevice(yellowON, deviceNode);
        } else {
            AndroidUtil.writeToDevice(yellowOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice(blueExON, deviceNode);
        } else {
            AndroidUtil.writeToDevice(blueExOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int state) {
        if (state == 1) {
            // The flag is updated before the write, and the write's outcome is not checked.
            isRedWarningLightOn = true;
            AndroidUtil.writeToDevice(redExON, deviceNode);
        } else {
            isRedWarningLightOn = false;
            AndroidUtil.writeToDevice(redExOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setLaser(int data) {
        // refrex only starts a new bind when the fetched interface is null. The calls below keep
        // using the reference fetched here.
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(iDevControlService);
        // Exceptions from the remote calls are logged rather than thrown, so the method returns
        // true whether or not the hardware call succeeded.
        try {
            if (data == 1) {
                iDevControlService.setXrayEnable(true);
            } else {
                iDevControlService.setXrayEnable(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setFlash(int data) {
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        // Same binding and error handling as setLaser.
        refrex(iDevControlService);
        try {
            if (data == 1) {
                iDevControlService.setFlashLightEnable(true);
            } else {
                iDevControlService.setFlashLightEnable(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setNightVision(int data) {
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(iDevControlService);
        try {
            // Night vision on enables both the IR LED and the IR cut, and off disables both in the
            // same order.
            if (data == 1) {
                iDevControlService.setLedIREnable(true);
                iDevControlService.setIRCutEnable(true);
            } else {
                iDevControlService.setLedIREnable(false);
                iDevControlService.setIRCutEnable(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    /**
     * Uses a fixed one-second delay and cancels any earlier timer first, so at most one is
     * pending.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Attempts a new bind only when the given interface is null. Bind errors are ignored and
     * nothing is returned, so the caller keeps the reference it already fetched.
     */
    public void refrex(IDevControlService iDevControlService) {
        if (iDevControlService == null) {
            try {
                DevControlService.getInstance().bindDevControlService(service);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Long-press action, chosen by the action of the press intent that armed the timer.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Cleared first so the matching release skips the short action, even if no branch
            // below matches.
            isShortPress = false;
            // RMK1 toggles the flash, RMK8 the laser, RMK9 marks important video, RMK4 toggles
            // video upload, RMK7 sends SOS data and RMK6 switches the warning light timer.
            if (intent.getAction().equals("android.intent.ACTION_RMK1_PRESS")) {
                service.switchFlash();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK8_PRESS")) {
                service.switchLaser();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK9_PRESS")) {
                service.markImportantVideo();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK4_PRESS")) {
                service.switchUploadVideo();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK7_PRESS")) {
                service.sendSOSData();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK6_PRESS")) {
                service.switchWarningLightTimer();
            }

        }
    }
}
