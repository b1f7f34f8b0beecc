/*
 * Adapts the shared device handler to a model whose four indicator colors and IR parts are driven
 * through one driver's sysfs nodes. onReceive maps hardware broadcasts to PocService calls, and
 * updateLed picks the indicator from talk and recording state. The color setters share the
 * breath_led node and record the last color they turned on in currentSetLed. An off call writes 0
 * only for that color, so one color's off call cannot blank another color that has since been
 * turned on.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyVT988E extends DeviceHandler {
    private final static String TAG = ZfyVT988E.class.getSimpleName();
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";
    /**
     * Holds the last color value turned on: 1 red, 2 green, 3 blue, 4 yellow, and 0 before any.
     * Off calls do not clear it.
     */
    private int currentSetLed=0;

    public ZfyVT988E(PocService service) {
        super(service);
        // Sets the persistent watermark property to "0" on every construction.
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    /**
     * Returns false only for unknown actions. The two zzx actions have empty branches, so they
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
    public int getDefaultChatCameraId()
    {
        return CameraUtil.getSecondBackCameraId();
    }

    @Override
    public boolean setNightVision(int value) {
        // The IR LED and IR cut nodes always get the same value, LED first, and any value other
        // than 1 turns both off.
        if (value == 1) {
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        // Trace: setRedLed(1) stores 1 and writes 1. A later setGreenLed(1) stores 2 and writes 2.
        // Then setRedLed(0) finds 2, not 1, so it writes nothing and green stays lit.
        if (value == 1) {
            currentSetLed=1;
            //red
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            // Because currentSetLed stays at 1 after the off write, repeated setRedLed(0) calls
            // write 0 again.
            if(currentSetLed==1)
            {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            currentSetLed=2;
            //green
            AndroidUtil.writeToDevice(2, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if(currentSetLed==2)
            {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int value) {
        if (value == 1) {
            // Blue is value 3 on the shared node, and its off write follows the same last-color
            // check.
            currentSetLed=3;
            //blue
            AndroidUtil.writeToDevice(3, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if(currentSetLed==3)
            {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        if (value == 1) {
            // Yellow is value 4 on the shared node, and its off write follows the same last-color
            // check.
            currentSetLed=4;
            //yellow
            AndroidUtil.writeToDevice(4, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if(currentSetLed==4)
            {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }
}
