/*
 * Maps this device's broadcast actions onto PocService commands, and drives its infrared,
 * indicator LEDs and camera choice through sysfs nodes and a system property. onReceive matches
 * the action string against a fixed list and returns true for each match. Any other action only
 * logs a light-sensor reading and returns false. updateLed picks one inherited LED state from
 * talk, recording and audio status, and the four colour setters share one breath_led node.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyVT680Q extends DeviceHandler {
    private static final String TAG = ZfyVT680Q.class.getSimpleName();

    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";

    public ZfyVT680Q(PocService service) {
        super(service);

        // Runs on every construction, so the watermark property is reset to "0" each time a
        // handler is created.
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Push-to-talk start and stop arrive as separate PTT_DOWN and PTT_UP actions rather than
        // as one key event with an action code.
        if (action.equals("android.intent.action.PTT_DOWN")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT_UP")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.poc.action.camera.snapshot")) {
            service.takePhoto();
            return true;
        } else if (action.equals("android.intent.action.OPEN_IR_LED")) {
            service.switchNightVision();
            return true;
        } else if (action.equals("android.intent.action.voice.record")) {
            service.switchRecordAudio();
            return true;
        } else if (action.equals("android.intent.action.IMPORTANT_VIDEO_MARK")) {
            service.markImportantVideo();
            return true;
        } else if (action.equals("android.intent.poc.action.sos")) {
            service.sendSOSData();
            return true;
        }else if (action.equals("android.intent.poc.action.videorecord.start")) {
            service.startRecordVideo();
            return true;
        }else if (action.equals("android.intent.poc.action.videorecord.stop")) {
            service.endRecordVideo();
            return true;
        } else if (action.equals("zzx_action_mic")) {
            return true;
        }  else if (action.equals("zzx_action_record")) {
            return true;
        } else {
            // Reached for every action not listed above; it only logs the sensor reading, and the
            // method then returns false.
            String photoresist = AndroidUtil.readFromDevice("/sys/bus/platform/devices/soc:vtucomm-drv/photoresist");
            Log.i(TAG, "photoresist:" + photoresist);
        }
        return false;
    }

    @Override
    public boolean updateLed() {
        // Priority order is own talk, then others' talk, then video saving, then audio recording;
        // when none applies, setLed(0) is used.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if(service.getMediaMuxerManager().isSaving(3L)) {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        } else if(service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        } else {
            setLed(0);
        }
        return true;
    }

    @Override
    public int getDefaultChatCameraId() {
        return CameraUtil.getSecondBackCameraId();
    }

    @Override
    public boolean setNightVision(int nightVision) {
        // The VT988E build uses the vtucomm-drv ir_led and ir_cut nodes, and every other build
        // uses the xyc_lightsensor and qcom ir-cut nodes. Only nightVision 1 turns them on; any
        // other value writes 0.
        if (Config.IsVersionType(Config.VERSION_Zfy_VT988E)) {
            if (nightVision == 1) {
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
            } else {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
            }
        } else  {
            if (nightVision == 1) {
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:xyc_lightsensor/ir_enable");
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:qcom,ir-cut/ir_cut");
            } else {
                // When switching off, this branch writes ir_cut before ir_enable, the reverse of
                // the switch-on order.
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:qcom,ir-cut/ir_cut");
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:xyc_lightsensor/ir_enable");
            }
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state) {
        // All four colour setters write to the same breath_led node, each with its own digit for
        // on and "0" for off, so whichever setter is called last decides the value written.
        if (state == 1)
            AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        else
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (state == 1)
            AndroidUtil.writeToDevice("2", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        else
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        return true;
    }

    @Override
    public boolean setBlueLed(int state) {
        if (state == 1)
            AndroidUtil.writeToDevice("3", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        else
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        return true;
    }

    @Override
    public boolean setYellowLed(int state) {
        if (state == 1)
            AndroidUtil.writeToDevice("4", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        else
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        return true;
    }
}
