/*
 * Translates one body-camera model's key broadcasts into PocService actions and drives its IR
 * filter, flash, laser and status LED through a vendor DeviceManager taken once in the
 * constructor. onReceive returns true for each action it recognises, even ones whose branch does
 * nothing, and false for anything else. setRedLed and setGreenLed do not write the LED directly;
 * both go through postCloseDeviceSpeakCallBack, which keeps at most one delayed SetLedCallBack
 * pending on the service handler. updateLed chooses an LED state from the service's talk and
 * recording flags and hands it to the inherited setLed or startLedTimer.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.bramelio.devicemanager.DeviceManager;
import com.yy.manager.P2ApiManager;

public class ZfyDsjP2 extends DeviceHandler{
    private static final String TAG = "ZfyDsjP2";

    /**
     * Vendor controller from the P2ApiManager singleton; every hardware call in this class goes
     * through it.
     */
    private DeviceManager deviceManager;
    /**
     * The LED write still waiting on the service handler, kept so the next request can cancel it
     * before it runs.
     */
    private Runnable setLedCallBack;

    public ZfyDsjP2(PocService service) {
        super(service);
        // Before any key or LED request arrives, the system UI panel drag-down is enabled and the
        // IR-cut filter disabled.
        deviceManager = P2ApiManager.getInstance(service).getDeviceManager();
        deviceManager.setSystemUIPanelDragDownEnable(true);
        deviceManager.setIRCutEnabled(false);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if("android.intent.action.PRESS_TUCHUAN_KEY".equals(action)){
            //no action
            return true;
        }else if("android.intent.action.LONG_PRESS_TUCHUAN_KEY".equals(action)){
            service.switchNightVision();
            return true;
        }else if("android.intent.action.PRESS_VIDEO_KEY".equals(action)){
            service.switchRecordVideo();
            return true;
        }else if("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)){
            service.switchLaser();
            return true;
        }else if("android.intent.action.DOWN_PTT_KEY".equals(action)){
            service.OnStartPtt();
            return true;
        }else if("android.intent.action.UP_PTT_KEY".equals(action)){
            service.OnEndPtt();
            return true;
        }else if("android.intent.action.PRESS_PIC_KEY".equals(action)){
            service.takePhoto();
            return true;
        }else if("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)){
            service.endTakePhoto();
            return true;
        }else if("android.intent.action.PRESS_RECORD_KEY".equals(action)){
            service.switchRecordAudio();
            return true;
        }else if("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)){
            service.switchFlash();
            return true;
        }else if("android.intent.action.PRESS_MARK_KEY".equals(action)){
            return true;
        }else if("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)){
            return true;
        }else if("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)){
            service.sendSOSData();
            return true;
        }else if("android.intent.action.PRESS_SOS_KEY".equals(action)){
            service.markImportantVideo();
            return true;
        }else if("android.intent.action.INFRARED_CHANGE".equals(action)){
            // A missing "status" extra defaults to 1, so an INFRARED_CHANGE broadcast without it
            // selects the "mono" colour effect; any other value restores "none".
            int infraredStatus =  intent.getIntExtra("status", 1) ;
            if(infraredStatus == 1){
                service.getVideoRecoderManager().setColorEffect("mono");
            }else {
                service.getVideoRecoderManager().setColorEffect("none");
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setFlash(int value) {
        if(value == 1){
            deviceManager.setFlashStatus(true);
        }else {
            deviceManager.setFlashStatus(false);
        }
        return false;
    }

    /**
     * Only value 1 enables the IR filter; the second log records the infrared state the device
     * reports after the call, so request and result can be compared.
     */
    @Override
    public boolean setNightVision(int value) {
        Log.i(TAG,"setNightVision:" + value);
        if(value == 1){
            deviceManager.setirfilter(true);
        }else {
            deviceManager.setirfilter(false);
        }
        Log.i(TAG,"setNightVision:" + deviceManager.isInfraredOpen());
        return true;
    }

    @Override
    public boolean setLaser(int value) {
        if(value == 1){
            deviceManager.setLaserLightEnabled(true);
        }else {
            deviceManager.setLaserLightEnabled(false);
        }
        return true;
    }

    /**
     * Only value 1 lights the LED, anything else posts colour 0. DSJ-BWC and other models get
     * opposite colour values here, and setGreenLed uses the same pair the other way round, so the
     * two methods swap colours between the two model groups.
     */
    @Override
    public boolean setRedLed(int value) {
        Log.i(TAG,"setRedLed:" + value);
        if(value==1){
            if(Build.MODEL.equals("DSJ-BWC")){
                postCloseDeviceSpeakCallBack(0xffff0000);
            }else {
                postCloseDeviceSpeakCallBack(0xff00ff00);
            }
        }else {
            postCloseDeviceSpeakCallBack(0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        Log.i(TAG,"setGreenLed:" + value);
        if(value==1){
            if(Build.MODEL.equals("DSJ-BWC")){
                postCloseDeviceSpeakCallBack(0xff00ff00);
            }else {
                postCloseDeviceSpeakCallBack(0xffff0000);
            }
        }else {
            postCloseDeviceSpeakCallBack(0);
        }
        return true;
    }

    /**
     * Removing the pending callback before posting the new one with a 300 ms delay means only the
     * last colour requested within that window reaches the LED. Example: setRedLed(1) then
     * setGreenLed(0) 100 ms later cancels the first post, and the LED is written once, with 0,
     * about 400 ms after the first call.
     */
    public void postCloseDeviceSpeakCallBack(int color){
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(color);
        service.getHandler().postDelayed(setLedCallBack,300);
    }

    /**
     * Checked in priority order: own talk, any other speaker, video recording, then audio
     * recording; setLed(0) is used only when none holds, and video wins when both recordings run.
     */
    @Override
    public boolean updateLed(){
        if(service.isOnlySelfSpeaker()){
            Log.i(TAG,"updateLed:self talk");
            setLed(2);
        }else if(service.getSpeakerIds().size() > 0){
            Log.i(TAG,"updateLed:other talk");
            setLed(1);
        }else {
            if(service.isRecordingVideo()){
                Log.i(TAG,"updateLed:video");
                startLedTimer(2);
            }else if(service.isRecordingAudio()){
                Log.i(TAG,"updateLed:audio");
                startLedTimer(4);
            }else {
                setLed(0);
            }
        }
        return true;
    }

    class SetLedCallBack implements Runnable{

        private int color;

        public SetLedCallBack(int color) {
            this.color = color;
        }

        @Override
        public void run() {
            Log.i(TAG,"SetLedCallBack:" + color);
            deviceManager.setLedColor(color, false);
        }
    }
}
