/*
 * Adapts the shared device handler to another model. onReceive maps hardware broadcasts to
 * PocService calls, and updateLed picks the indicator from talk and recording state. The LED and
 * night-vision setters write fixed values to sysfs nodes without reading them first. Red, green
 * and yellow share one breath_led node and differ only in the value written.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyVT980Q extends DeviceHandler {
    private final static String TAG = ZfyVT980Q.class.getSimpleName();
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";
    public static final String NODE_PATH_IR_LED_ON = "/sys/bus/platform/devices/soc:xyc_lightsensor/ir_threshold";

    public ZfyVT980Q(PocService service) {
        super(service);
        // Sets the persistent watermark property to "0" on every construction.
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    /**
     * Returns false only for unknown actions. The three zzx actions have empty branches, so they
     * return true without any service call.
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
        } else if(action.equals("zzx_action_mic")) {//Mic
        } else if(action.equals("zzx_action_record")) {//Video
        } else if (action.equals("zzx_action_capture")) {//Photo
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * The first match wins, in this order: own talk, others talking, video saving, audio
     * recording, otherwise setLed(0). Only the recording states go through the LED timer.
     */
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {//whether myself has conversation
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {//whether other has conversation
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else {
            // Video is checked before audio, so while both are active the timer gets 2.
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
        // The ir-cut node and the light sensor's ir_enable node always get the same value, and any
        // value other than 1 turns both off.
        if (value == 1) {
            AndroidUtil.writeToDevice(1, "sys/devices/platform/soc/soc:qcom,ir-cut/ircut");
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:xyc_lightsensor/ir_enable");
        } else {
            AndroidUtil.writeToDevice(0, "sys/devices/platform/soc/soc:qcom,ir-cut/ircut");
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:xyc_lightsensor/ir_enable");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        // Red writes 1, green 2 and yellow 4 to the same node. An off call for any color writes 0,
        // which clears whatever value the node holds, even one set by another color. For example,
        // setGreenLed(1) followed by setRedLed(0) leaves the node at 0.
        if (value == 1) {
            //red
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            //green
            AndroidUtil.writeToDevice(2, "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        // Any value other than 1 writes 0 to the shared node.
        if (value == 1) {
            //yellow
            AndroidUtil.writeToDevice(4, "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        return true;
    }
}
