/*
 * Maps the device's key broadcasts to PocService actions and controls its infrared light by
 * broadcast. A timer polls a voltage input to switch night vision automatically, using a gap
 * between the on and off thresholds so that readings near one level do not toggle it back and
 * forth.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyZ20 extends DeviceHandler {
    private static final String TAG = ZfyZ20.class.getSimpleName();

    public ZfyZ20(PocService service) {
        super(service);
    }

    /**
     * Returns true for the six listed actions and false otherwise; a null action throws at the
     * first equals call. The video-down and SOS-down events are consumed without any action, and
     * SOS acts on release by toggling the laser.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.ACTION_LOCAL_VIDEO_RECORD")) {
            service.switchUploadVideo();
            return true;
        } else if (action.equals("android.intent.action.ACTION_VIDEO_DOWN")) {
            return true;
        } else if (action.equals("android.intent.action.ACTION_PAUSE_VIDEO_RECORD")) {
            service.switchRecordVideo();
            return true;
        } else if (action.equals("android.intent.action.ACTION_FILE_IMP")) {
            service.markImportantVideo();
            return true;
        } else if (action.equals("android.intent.action.ACTION_SOS_DOWN")) {
            return true;
        } else if (action.equals("android.intent.action.ACTION_SOS_UP")) {
            service.switchLaser();
            return true;
        }
        return false;
    }

    /**
     * The broadcast state is inverted: value 0 sends state 1 and any other value sends state 0.
     */
    @Override
    public boolean setNightVision(int value) {
        if (value == 0) {
            AndroidUtil.sendBroadcast(service, "android.intent.action.ACTION_IR_LIGHT", "state", 1);
        } else {
            AndroidUtil.sendBroadcast(service, "android.intent.action.ACTION_IR_LIGHT", "state", 0);
        }
        return true;
    }

    /**
     * Works like a single-start poller: every 4000 ms, and only when the NightVision preference is
     * 2, it reads the voltage node. Above 40 closes night vision, below 35 opens it, and 35 to 40
     * keeps the current state. Example: 38 does nothing. Read and parse errors are logged.
     */
    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                public void run() {
                    service.getHandler().post(new Runnable() {
                        public void run() {
                            try {
                                int autoNightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                if (autoNightVision == 2) {
                                    String value = AndroidUtil.readFromDevice("/sys/bus/iio/devices/iio:device1/in_voltage4_input");
                                    Log.e(TAG, "value:" + value);
                                    int voltageValue = Integer.parseInt(value);
                                    if (voltageValue > 40) {
                                        service.closeNightVision(false);
                                    } else if (voltageValue < 35) {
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
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 4000);
        }
        return true;
    }

}
