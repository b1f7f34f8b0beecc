/*
 * Drives this device's indicator LEDs, warning lights and automatic infrared switching through
 * sysfs brightness and light-sensor nodes. startInfraredLightTimer starts a once-per-second
 * java.util.Timer, and its task posts each check onto the service handler. There the light-sensor
 * value is compared with the sensor's high and low thresholds. The warning and indicator setters
 * write "6" for on and "0" for off, and updateLed picks one inherited LED state from the service's
 * talk, recording and battery status.
 */
package com.jaltatix.device.handler;

import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyTianlongshiji extends DeviceHandler {
    private static final String TAG = ZfyTianlongshiji.class.getSimpleName();

    public ZfyTianlongshiji(PocService service) {
        super(service);
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The null check makes repeated calls harmless: the inherited timer is created and
        // scheduled only once, and later calls just return true.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Sensor switching happens only while the stored NightVision
                                // preference equals 2; for any other value each tick does nothing.
                                if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2) {
                                    String value = AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_sensor/value");
                                    Log.e(TAG, "value:" + value);
                                    int value_i = Integer.parseInt(value);

                                    String highIllum = AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_sensor/high_illum");
                                    Log.e(TAG, "high_illum:" + highIllum);
                                    int highIllum_i = Integer.parseInt(highIllum);

                                    String lowIllum = AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_sensor/low_illum");
                                    Log.e(TAG, "low_illum:" + lowIllum);
                                    // Subtracting 64 from the low threshold leaves a band in which
                                    // nothing changes. Example: high_illum 200 and low_illum 100
                                    // give a lower bound of 36, so a value of 250 closes night
                                    // vision, 30 opens it, and 50 leaves it as it is.
                                    int lowIllum_i = Integer.parseInt(lowIllum) - 64;

                                    if (value_i > highIllum_i) {
                                        service.closeNightVision(false);
                                    } else if (value_i < lowIllum_i) {
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // A delay of 0 runs the first check at once, and the check then repeats every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        String jsd_red = AndroidUtil.readFromDevice("/sys/class/leds/jsd_red/brightness");
        Log.e(TAG, "jsd_red:" + jsd_red);
        // Any brightness above 0 counts as on; a non-numeric reading makes Integer.valueOf throw
        // NumberFormatException out of this method.
        return (Integer.valueOf(jsd_red) > 0);
    }

    @Override
    public boolean setBlueWarningLight(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("6", "/sys/class/leds/jsd_blue/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/jsd_blue/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("6", "/sys/class/leds/jsd_red/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/jsd_red/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("6", "/sys/class/leds/red/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("6", "/sys/class/leds/green/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The branches are tried in priority order: talking overrides recording, and recording
        // overrides battery state. Only the first matching condition sets the LED.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "setTianlongshijiLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "setTianlongshijiLed:other talk");
            setLed(1);
        } else if(service.isRecordingVideo()) {
            Log.i(TAG, "setTianlongshijiLed:video");
            startLedTimer(2);
        } else if(service.isRecordingAudio()) {
            Log.i(TAG, "setTianlongshijiLed:audio");
            startLedTimer(4);
        } else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("setTianlongshijiLed", "CHARGING");
            // The last reported status is charging, but when isBatteryCharging is false the LED
            // falls back to the same state as the normal case.
            if(service.isBatteryCharging()) {
                setLed(4);
            } else {
                setLed(1);
            }
        } else  if (service.isLowBattery()) {
            Log.i(TAG, "setTianlongshijiLed:low battery");
            startLedTimer(1);
        } else {
            Log.i(TAG, "setTianlongshijiLed:normal");
            setLed(1);
        }
        return true;
    }
}
