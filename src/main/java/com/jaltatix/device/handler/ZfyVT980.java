/*
 * Adapts the shared device handler to one body-camera model by turning hardware broadcasts into
 * PocService calls and driving its LEDs and infrared parts through sysfs nodes. onReceive maps
 * each known action to one service call. updateLed picks an indicator from talk and recording
 * state. setNightVision chooses its nodes by Config version type and writes only on a state
 * change. startInfraredLightTimer polls a light-sensor node every second and opens or closes night
 * vision while the stored NightVision setting equals 2.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyVT980 extends DeviceHandler {
    private final static String TAG = ZfyVT980.class.getSimpleName();
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";
    /**
     * Read once a second by the infrared timer: 1 opens night vision, 0 closes it, and any other
     * value changes nothing.
     */
    public static final String NODE_PATH_IR_LED_ON = "sys/devices/platform/soc/soc:xyc_lightsensor/ir_enable";

    public ZfyVT980(PocService service) {
        super(service);
        // Sets the persistent watermark property to "0" on every construction.
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    /**
     * Returns true when the action matched a branch and false otherwise, so the caller can tell
     * handled actions from unknown ones. Each match makes exactly one service call, and context
     * and intent are not read.
     */
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.PTT_DOWN")) {//ptt
            service.OnStartPtt();
        } else if (action.equals("android.intent.action.PTT_UP")) {//ptt
            service.OnEndPtt();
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
        } else {
            return false;
        }
        return true;
    }

    /**
     * The first match wins, in this order: own talk, others talking, video saving, audio
     * recording, otherwise setLed(0). Talk states call setLed, while recording states start the
     * LED timer instead. The method always returns true.
     */
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {//whether myself has conversation
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {//whether other has conversation
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else {
            // Video is checked before audio, so while both are active the timer is started with 2,
            // not 4.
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
    public int getDefaultChatCameraId()
    {
        return CameraUtil.getSecondBackCameraId();
    }

    @Override
    public boolean setNightVision(int value) {
        // The M version type drives separate IR LED and IR cut nodes and reads the LED node as the
        // current state; other versions read and write one ir-cut node.
        if (Config.IsVersionType(Config.Version_zfy_vt980M)) {
            int valueOld = Integer.parseInt(AndroidUtil.readFromDevice("/sys/bus/platform/devices/zzx-misc/ir_led_stats"));
            // Writes only on a transition. Value 1 with old 0 turns on, and any value other than 1
            // with old 1 turns off. For example, value 0 with old 0, or an old reading of 2,
            // writes nothing.
            if (value == 1 && valueOld == 0) {
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/zzx-misc/ir_led_stats");
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/zzx-misc/ir_cut_stats");
            } else if (value != 1 && valueOld == 1) {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/zzx-misc/ir_led_stats");
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/zzx-misc/ir_cut_stats");
            }
        } else {
            int valueOld = Integer.parseInt(AndroidUtil.readFromDevice("sys/devices/platform/soc/soc:qcom,ir-cut/ircut"));
            if (value == 1 && valueOld == 0) {
                AndroidUtil.writeToDevice(1, "sys/devices/platform/soc/soc:qcom,ir-cut/ircut");
            } else if (value != 1 && valueOld == 1) {
                AndroidUtil.writeToDevice(0, "sys/devices/platform/soc/soc:qcom,ir-cut/ircut");
            }
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        if (value == 1) {
            //red
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/soc/soc:leds/leds/i-red/brightness");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/soc/soc:leds/leds/i-red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            //green
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/soc/soc:leds/leds/i-green/brightness");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/soc/soc:leds/leds/i-green/brightness");
        }
        return true;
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
                    // The TimerTask runs on the Timer's own thread, so the node read and the
                    // night-vision calls are posted to run on the service Handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The sensor is acted on only when the stored NightVision setting,
                                // or the Constant default when none is stored, equals 2.
                                int value = AndroidUtil.loadSharedPreferences(service,"NightVision",Constant.getDefaultNightVision());
                                if(value==2)
                                {
                                    String lightValueString = AndroidUtil.readFromDevice(NODE_PATH_IR_LED_ON);
                                    int lightValue =Integer.parseInt(lightValueString);
                                    Log.i(TAG, "lightValue:"+lightValue);
                                    if (lightValue == 1) {
                                        service.openNightVision(false);
                                    } else if (lightValue == 0) {
                                        service.closeNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                // A failed read or a non-numeric node value is logged here, and
                                // the next tick one second later tries again.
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
