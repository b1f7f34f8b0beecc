/*
 * Maps a third device model's key broadcasts directly to service actions, and drives its lights,
 * laser, flash and infrared mode through sysfs GPIO files and a system setting. The firmware sends
 * separate pressed and long-pressed broadcasts, so no press timing or isShortPress state is kept
 * here. updateLed picks a single LED pattern from the service's talk and recording state.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyJ1Plus extends DeviceHandler {
    private static final String TAG = "ZfyJ1Plus";
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static boolean isFRONT = false;
    public ZfyJ1Plus(PocService service) {
        super(service);
        // Applies the stored infrared mode at construction. When nothing is saved the default 0 is
        // used, which writes 0 to the system setting.
        setIRMode(AndroidUtil.loadSharedPreferences(service,  Constant.InfraredMode, 0));
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Each pressed or long-pressed action maps to one service call. Long presses arrive as
        // their own broadcasts, so no timer is needed.
        boolean isHandle = true;
        // PTT starts only on the long-pressed broadcast and ends on release. A short PTT press
        // matches no branch and returns false.
        if (action.equals("android.action.PTT_LONG_PRESSED")) {
                service.OnStartPtt();
        } else if (action.equals("android.action.PTT_RELEASED")) {
            service.OnEndPtt();
        } else if (action.equals("android.action.CAMERA_LONG_PRESSED")) {
            service.endTakePhoto();
        } else if (action.equals("android.action.CAMERA_PRESSED")) {
            service.takePhoto();
        } else if (action.equals("android.action.VIDEO_PRESSED")) {
            service.switchRecordVideo();
        } else if (action.equals("android.action.VIDEO_LONG_PRESSED")) {
            service.switchUploadVideo();
        } else if (action.equals("android.action.AUDIO_PRESSED")) {
            service.switchRecordAudio();
        } else if (action.equals("android.action.AUDIO_LONG_PRESSED")) {
            service.switchFlash();
        } else if (action.equals("android.action.SOS_PRESSED")) {
            service.switchLaser();
        } else if (action.equals("android.action.SOS_LONG_PRESSED")) {
            service.sendSOSData();
        }else {
            isHandle = false;
        }
        return isHandle;
    }

    @Override
    public boolean setLaser(int data) {
        // Values are written as text: "1" when data is 1 and "0" for any other value. The LED and
        // flash setters below follow the same rule on their own GPIO files.
        if (data == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/laser_en");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/laser_en");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int data) {
        // Night vision on writes 0 to the IR motor file and 1 to the IR LED file, and off writes
        // the opposite pair.
        if (data == 1) {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/ir_motor_on");
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/ir_led_on");
        }else{
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/ir_motor_on");
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/ir_led_on");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int data) {
        if (data == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/red_led_en");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/red_led_en");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int data) {
        if (data == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/green_led_en");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/green_led_en");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int data) {
        if (data == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/yellow_led_en");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/yellow_led_en");
        }
        return true;
    }


    @Override
    public boolean setFlash(int data) {
        if (data == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/white_led_en");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/white_led_en");
        }
        return true;
    }

    @Override
    public void setIRMode(int mode) {
        Log.i(TAG,"setAutoNightVision:"+mode);
        // Mode 1 stores 1 in the video_settings_redmode system setting, and every other mode
        // stores 0. A failed write is logged, not rethrown.
        if (mode == 1){
            try {
                Settings.System.putInt(service.getContentResolver(), "video_settings_redmode", 1);
            } catch (Exception e) {
                Log.i(TAG,"exception:"+e.getMessage());
            }
        } else {
            try {
                Settings.System.putInt(service.getContentResolver(), "video_settings_redmode", 0);
            } catch (Exception e) {
                Log.i(TAG,"exception:"+e.getMessage());
            }
        }

    }

    @Override
    public boolean updateLed() {
        // Checks conditions in priority order and applies only the first match. If the service
        // reports only this user speaking, setLed(2) is used. Another speaker starts LED timer 1,
        // then video recording starts timer 2 and audio recording timer 4, and otherwise setLed(1)
        // is used. Example: while video is recording, another user talking selects timer 1,
        // because the speaker check comes first.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG,"updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG,"updateLed:other talk");
            startLedTimer(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG,"updateLed:video");
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG,"updateLed:audio");
            startLedTimer(4);
        } else {
            Log.i(TAG,"updateLed:normal");
            setLed(1);
        }
        return true;
    }

}
