/*
 * Adapts the shared device handler to a model whose LEDs, laser and flash are toggled through
 * Settings.System keys rather than sysfs nodes, while night vision uses a brightness node.
 * onReceive maps hardware broadcasts to PocService calls, and updateLed picks the indicator from
 * talk and recording state. setUsbStorageMode can only enable, through a broadcast.
 * startInfraredLightTimer reads an ADC input once a second and switches night vision using two
 * thresholds, so readings between them leave it unchanged.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyVTM2 extends DeviceHandler {
    private final static String TAG = ZfyVTM2.class.getSimpleName();
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";

    public ZfyVTM2(PocService service) {
        super(service);
        // Sets the persistent watermark property to "0" on every construction.
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    /**
     * Two capture actions both lead to takePhoto. The two zzx actions with empty branches still
     * return true, and only unmatched actions return false.
     */
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.PTT_DOWN")) {//ptt
            service.OnStartPtt();
        } else if (action.equals("android.intent.action.PTT_UP")) {//ptt
            service.OnEndPtt();
        } else if (action.equals("zzx_action_capture")) {//Photo
            service.takePhoto();
        } else if (action.equals("android.intent.poc.action.camera.snapshot")) {//Photo
            service.takePhoto();
        } else if (action.equals("android.intent.action.OPEN_IR_LED")) {//Night Vision
            service.switchNightVision();
        } else if (action.equals("android.intent.action.voice.record")) {//Mic
            service.switchRecordAudio();
        } else if (action.equals("android.intent.action.IMPORTANT_VIDEO_MARK")) {//Video

            service.markImportantVideo();
        } else if (action.equals("android.intent.poc.action.sos")) {//SOS
            service.sendSOSData();
        } else if (action.equals("android.intent.poc.action.videorecord.start")) {
            service.startRecordVideo();
        } else if (action.equals("android.intent.poc.action.videorecord.stop")) {
            service.endRecordVideo();
        } else if(action.equals("zzx_action_mic")) {//Mic
        } else if(action.equals("zzx_action_record")) {//Video
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * The first match wins, in this order: own talk, others talking, video saving, audio
     * recording, otherwise setLed(0). Video outranks audio when both are active.
     */
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {//whether myself has conversation
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {//whether other has conversation
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else {
            if(service.getMediaMuxerManager().isSaving(3))//Check if it is recording a video
            {
                Log.i(TAG, "updateLed:video");
                startLedTimer(2);
            }
            else if(service.isRecordingAudio())
            {
                Log.i(TAG, "updateLed:audio");
                startLedTimer(4);
            }
            else
            {
                setLed(0);
            }
        }
        return true;
    }
    @Override
    public boolean setUsbStorageMode(int value) {
        // Only value 1 sends the broadcast; any other value sends nothing yet still returns true.
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "android.app.action.SetUMSSwitch", "enabled", true);
        }
        return true;
    }
    @Override
    public boolean setNightVision(int value) {
        if (value == 1) {
            // On writes the string "255" through the String overload, and off writes the integer
            // 0.
            AndroidUtil.writeToDevice("255", "/sys/bus/platform/devices/soc:ir-cut/leds/ir-cut/brightness");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:ir-cut/leds/ir-cut/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        if (value == 1) {
            // Any value other than 1 stores "0" under the red LED key; the green, laser and flash
            // setters follow the same pattern.
            setSystemettings("1","key_i_red_led_enable");
        } else {
            setSystemettings("0","key_i_red_led_enable");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            setSystemettings("1","key_i_green_led_enable");
        } else {
            setSystemettings("0","key_i_green_led_enable");
        }
        return true;
    }

    @Override
    public boolean setLaser(int value) {
        if (value == 1) {
            setSystemettings("1","key_laser_led_enable");
        } else {
            setSystemettings("0","key_laser_led_enable");
        }
        return true;
    }
    @Override
    public boolean setFlash(int value) {
        if (value == 1) {
            setSystemettings("1","key_flash_light_enable");
        } else {
            setSystemettings("0","key_flash_light_enable");
        }
        return true;
    }
    /**
     * Arguments are value first, then key: "action" is the Settings.System name written.
     * Exceptions, such as the SecurityException putString throws without permission to write
     * system settings, are printed and dropped, so every setter still returns true.
     */
    private void setSystemettings(String value, String action){
        try {
            Settings.System.putString(service.getContentResolver(),action,value);
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The null check keeps a repeated call from starting a second timer while one exists.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's thread, so the read and the night-vision
                    // calls are posted to the service Handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The reading is acted on only when the stored NightVision
                                // setting, or the Constant default, equals 2.
                                int value = AndroidUtil.loadSharedPreferences(service,"NightVision",Constant.getDefaultNightVision());
                                if(value==2)
                                {
                                    String lightValueString = AndroidUtil.readFromDevice("/sys/bus/iio/devices/iio:device0/in_temp_adc2_gpio11_input");
                                    int lightValue =Integer.parseInt(lightValueString);
                                    Log.i(TAG, "lightValue:"+lightValue);
                                    // Readings of 60000 or more open, 58000 or less close, and
                                    // 58001 to 59999 change nothing. For example, readings of
                                    // 59000, then 60100, then 59500 open once and stay open until
                                    // a reading falls to 58000.
                                    if (lightValue >= 60000) {
                                        service.openNightVision(false);
                                    } else if (lightValue <= 58000) {
                                        service.closeNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                // A failed read or a non-numeric input is logged here, and the
                                // next tick retries.
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // A delay of 0 runs the first check at once, then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);//update once per second
        }
        return true;
    }
}
