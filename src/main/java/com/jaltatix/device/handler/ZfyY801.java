/*
 * Handles a device whose keys arrive as separate "BOPTT.privkey.<key>.down/long/up" broadcasts,
 * and whose infrared light and filter are controlled through an IDmInterface bound in the
 * constructor. Because the platform sends its own long event, the shared isShortPress flag settles
 * each press: down sets it, long clears it and runs the long action, and up runs the short action
 * only if the flag is still set. updateLed picks a light state in priority order and setLight
 * broadcasts it. A timer polls an ambient light node to switch night vision automatically.
 */
package com.jaltatix.device.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.yoyo.yoyointerface.IDmInterface;
import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyY801 extends DeviceHandler {
    private static final String TAG = ZfyY801.class.getSimpleName();
    /**
     * lastType and lastcolor hold the light that is currently lit so it can be switched off before
     * the next one; both start at 0.
     */
    private int lastType = 0;
    private int lastcolor = 0;
    /**
     * Null until onServiceConnected runs. setNightVision calls made before then fail inside its
     * try block and only print a stack trace.
     */
    private IDmInterface dmInterface;

    public ZfyY801(PocService service) {
        super(service);
        Intent intent = new Intent();
        intent.setAction("com.android.yoyointerface.IDmInterface");
        intent.setPackage("com.android.yoyo.yoyoservice");
        // Binding is asynchronous, so dmInterface is not ready when the constructor returns.
        service.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                dmInterface = IDmInterface.Stub.asInterface(service);
                android.util.Log.i("dj check", "HdqyInfoManager dmInterface=" + dmInterface);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns true for each recognized action and false otherwise. The record key differs from the
     * others: it toggles audio on down and does nothing on long or up. The SOS key has no short
     * action.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("BOPTT.privkey.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("BOPTT.privkey.ptt.long".equals(action)) {
            return true;
        } else if ("BOPTT.privkey.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("BOPTT.privkey.camera.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("BOPTT.privkey.camera.long".equals(action)) {
            isShortPress = false;
            service.endTakePhoto();
            return true;
        } else if ("BOPTT.privkey.camera.up".equals(action)) {
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if ("BOPTT.privkey.video.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("BOPTT.privkey.video.long".equals(action)) {
            isShortPress = false;
            service.switchUploadVideo();
            return true;
        } else if ("BOPTT.privkey.video.up".equals(action)) {
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        } else if ("BOPTT.privkey.sos.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("BOPTT.privkey.sos.long".equals(action)) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if ("BOPTT.privkey.sos.up".equals(action)) {
            return true;
        } else if ("BOPTT.privkey.record.down".equals(action)) {
            // Because audio toggles on down, a long hold still toggles it exactly once.
            isShortPress = true;
            service.switchRecordAudio();
            return true;
        } else if ("BOPTT.privkey.record.long".equals(action)) {
            isShortPress = false;
            return true;
        } else if ("BOPTT.privkey.record.up".equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * The null check starts the timer only once. Every 900 ms it posts work to the service
     * handler, which acts only when the NightVision preference is 2. A reading above 150 closes
     * night vision, below 15 opens it, and 15 to 150 leaves it unchanged, so the light does not
     * flicker near one threshold. Example: 100 does nothing. Read and parse errors are logged.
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
                                    String value = AndroidUtil.readFromDevice("/sys/class/yyadc/als_sensor");
                                    int LightSensor = Integer.parseInt(value);
                                    Log.e(TAG, "value:" + value);
                                    if (LightSensor > 150) {
                                        service.closeNightVision(false);
                                    } else if (LightSensor < 15) {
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
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int value) {
        try {
            if (value == 1) {
                //打开红外灯
                dmInterface.setInfrared(true);
                //打开双滤镜片
                dmInterface.setItmotor(true);
            } else {
                dmInterface.setInfrared(false);
                dmInterface.setItmotor(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The first matching state wins: self talking, another speaker, video, audio, online, offline,
     * then fallback. Example: recording video while another user talks gives setLight(30, 5, 1).
     * Offline and fallback both send status 0 for type 10 and color 1.
     */
    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLight(30, 3, 1);
            return true;
        }
        if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLight(30, 5, 1);
            return true;
        }
        if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            setLight(30, 1, 1);
            return true;
        }
        if (service.isRecordingAudio()) {
            setLight(30, 3, 1);
            Log.i(TAG, "updateLed:audio");
            return true;
        }
        if (service.isOnLine()) {
            setLight(10, 9, 1);
            Log.i(TAG, "updateLed:isOnLine");
            return true;
        }
        if (service.isOffLine()) {
            setLight(10, 1, 0);
            Log.i(TAG, "updateLed:isOffLine");
            return true;
        }
        setLight(10, 1, 0);
        Log.i(TAG, "updateLed:dropDown");
        return true;
    }

    /**
     * Status 1 first sends an off broadcast for the last type and color, then records the new
     * pair. Status 0 only sends off for the given pair and leaves the last pair unchanged.
     * Example: with last (30, 1), setLight(10, 9, 1) sends off for (30, 1) and then on for (10,
     * 9). The first call sends off for (0, 0).
     */
    private void setLight(int type, int color, int status) {
        if (status == 1) {
            setLight(lastType, lastcolor, 0);
            lastType = type;
            lastcolor = color;
        }
        Intent oneIntent = new Intent();
        oneIntent.setAction("yaoyou.cmccpoc.light.changed");
        oneIntent.putExtra("type", type);
        oneIntent.putExtra("lightColor", color);
        oneIntent.putExtra("lightStatus", status);
        // Every broadcast carries the fixed on time 700 and off time 2000.
        oneIntent.putExtra("lightOnTime", 700);
        oneIntent.putExtra("lightOffTime", 2000);
        service.sendBroadcast(oneIntent);
    }

    /**
     * The blue, green and red LED setters are no-ops that return true; lights here change only
     * through setLight broadcasts.
     */
    @Override
    public boolean setBlueLed(int value) {
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        return true;
    }
}
