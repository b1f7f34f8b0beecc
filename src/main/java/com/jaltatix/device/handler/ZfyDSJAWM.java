/*
 * Maps hardware key broadcast actions to PocService calls and controls flash, laser, infrared
 * night vision, USB disk mode, warning strobes and the status LED through the DeviceManager
 * singleton fetched in the constructor. Key intents arrive through onReceive, while the service
 * calls the set methods, each of which reads type 1 as on and every other value as off. Red and
 * green LED requests are funnelled through postCloseDeviceSpeakCallBack, which holds a single
 * delayed SetLedCallBack on the service handler and swaps it out on every call.
 * startInfraredLightTimer polls the proximity sensor each second and, when the stored night vision
 * mode is 2, opens or closes night vision with a band between the two thresholds where nothing
 * changes.
 */
package com.jaltatix.device.handler;

import android.app.devicemanager.DeviceManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJAWM extends DeviceHandler{
    private static final String TAG = "ZfyDSJAWM";
    /**
     * Last red strobe state requested through setRedWarningLight; blue strobe calls leave it alone
     * and it is never read back from the device.
     */
    private boolean isRedWarningLightOn = false;
    /**
     * Pending LED change on the service handler, remembered so a newer request can remove it
     * first; null before any request.
     */
    private Runnable setLedCallBack;
    private DeviceManager deviceManager;
    public ZfyDSJAWM(PocService service){
        super(service);
        deviceManager = DeviceManager.getInstance();
    }
    /**
     * Tests the action against each key action in order and returns true on the first match, false
     * when none matches; context and intent go unused. LONG_PRESS_PIC_KEY_CANCELED, PRESS_SOS_KEY
     * and LONG_PRESS_ADAPTOR_KEY match but do nothing, which still marks them handled.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent){
        if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
            service.switchNightVision();
            return true;
        }
        if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
            service.switchRecordVideo();
            return true;
        }
        if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
            service.switchFlash();
            return true;
        }
        if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
            service.switchRecordAudio();
            return true;
        }
        if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
            service.endTakePhoto();
            return true;
        }
        if ("android.intent.action.LONG_PRESS_PIC_KEY_CANCELED".equals(action)) {
            return true;
        }
        if("android.intent.action.PRESS_PIC_KEY".equals(action)){
            service.takePhoto();
            return true;
        }
        if ("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)) {
            service.sendSOSData();
            return true;
        }
        if ("android.intent.action.PRESS_SOS_KEY".equals(action)) {
            return true;
        }
        if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)) {
            service.switchWarningLightTimer();
            return true;
        }
        if ("android.intent.action.PRESS_MARK_KEY".equals(action)) {
            service.markImportantVideo();
            return true;
        }
        if ("android.intent.action.LONG_PRESS_ADAPTOR_KEY".equals(action)) {
            return true;
        }
        if ("android.intent.action.DOWN_PTT_KEY".equals(action)) {
            service.OnStartPtt();
            return true;
        }
        if ("android.intent.action.UP_PTT_KEY".equals(action)) {
            service.OnEndPtt();
            return true;
        }
        // Long press of FN and long press of record both end in switchFlash.
        if ("android.intent.action.LONG_PRESS_FN_KEY".equals(action)) {
            service.switchFlash();
            return true;
        }
        if ("android.intent.action.PRESS_FN_KEY".equals(action)) {
            service.switchLaser();
            return true;
        }
        return false;
    }
    /**
     * A new Timer is made only while infraredLightTimer is null, so a second call does not start a
     * second poll; the method returns true in both cases.
     */
    @Override
    public boolean startInfraredLightTimer(){
        Log.i(TAG, "startInfraredLightTimer");
        if(infraredLightTimer == null){
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer callbacks run on their own thread; posting moves the preference read
                    // and night vision switch onto the service handler.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // Night vision mode 2: switch it on or off from the sensor reading
                                if (AndroidUtil.loadSharedPreferences(service,"NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue() == 2){
                                    int value = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + value);
                                    // Readings above 100 close night vision and below 50 open it;
                                    // a reading of 80 falls between and keeps the current state,
                                    // so small changes near one threshold do not toggle it every
                                    // second.
                                    if(value > 100){
                                        service.closeNightVision(false);
                                    }else if(value < 50){
                                        service.openNightVision(false);
                                    }
                                }
                            }catch (Exception e){
                                // Logged and dropped; the timer is not cancelled, so the poll
                                // resumes on the next one-second tick.
                                com.jaltatix.util.Log.e(TAG,"startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // No initial delay, then a 1000 ms period.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }
    /**
     * Type 1 turns the USB disk on, any other value off; both branches return false.
     */
    @Override
    public boolean setUsbStorageMode(int type){
        if(type == 1){
            deviceManager.setUsbDisk(true);
        }else{
            deviceManager.setUsbDisk(false);
        }
        return false;
    }
    @Override
    public boolean setFlash(int type) {
        if(type == 1){
            deviceManager.openFlash(true);
        }else{
            deviceManager.openFlash(false);
        }
        return false;
    }
    /**
     * IR LED and IR cut always move together; the log after the change prints isInfraredOpen as
     * the device reports it.
     */
    @Override
    public boolean setNightVision(int type) {
        Log.i(TAG, "setNightVision:" + type);
        if (type == 1) {
            deviceManager.irLedEnable(true);
            deviceManager.irCutEnable(true);
        } else {
            deviceManager.irLedEnable(false);
            deviceManager.irCutEnable(false);
        }
        Log.i(TAG, "setNightVision:" + deviceManager.isInfraredOpen());
        return true;
    }

    @Override
    public boolean setLaser(int type) {
        Log.i(TAG, "setLaser:" + type);
        if(type == 1){
            deviceManager.laserLightEnabled(true);
        }else{
            deviceManager.laserLightEnabled(false);
        }
        return true;
    }
    /**
     * Updating the flag before the device call means isRedWarningLightOn follows the request even
     * if setStrobeLightStatus throws.
     */
    @Override
    public boolean setRedWarningLight(int type) {
        if(type == 1){
            isRedWarningLightOn = true;
            deviceManager.setStrobeLightStatus(Color.RED,false,true);
        }else{
            isRedWarningLightOn = false;
            deviceManager.setStrobeLightStatus(Color.RED,false,false);
        }
        return true;
    }
    /**
     * No change to isRedWarningLightOn on either branch.
     */
    @Override
    public boolean setBlueWarningLight(int type) {
        if(type == 1){
            deviceManager.setStrobeLightStatus(Color.BLUE,false,true);
        }else{
            deviceManager.setStrobeLightStatus(Color.BLUE,false,false);
        }
        return true;
    }
    @Override
    public boolean isRedWarningLightOn(){
        return isRedWarningLightOn;
    }
    /**
     * Type 1 posts RED, anything else TRANSPARENT; setGreenLed also posts TRANSPARENT for off, so
     * turning off either LED clears the current colour.
     */
    @Override
    public boolean setRedLed(int type){
        Log.i(TAG, "setRedLed:" + type);
        if (type == 1) {
            postCloseDeviceSpeakCallBack(Color.RED);
        }else{
            postCloseDeviceSpeakCallBack(Color.TRANSPARENT);
        }
        return true;
    }
    @Override
    public boolean setGreenLed(int type){
        Log.i(TAG, "setGreenLed:" + type);
        if (type == 1) {
            postCloseDeviceSpeakCallBack(Color.GREEN);
        }else{
            postCloseDeviceSpeakCallBack(Color.TRANSPARENT);
        }
        return true;
    }
    /**
     * Removes the waiting change and posts a new one 300 ms ahead, so only the last request in
     * that window is applied: setGreenLed(1) then setRedLed(1) 200 ms later shows only red.
     */
    public void postCloseDeviceSpeakCallBack(int color){
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(color);
        service.getHandler().postDelayed(setLedCallBack, 300);
    }
    /**
     * Picks the LED state in priority order: local user speaking alone, any other speaker, video
     * recording, audio recording, otherwise idle. The talk and idle cases call the inherited
     * setLed, the recording cases startLedTimer, each with the number passed as is.
     */
    @Override
    public boolean updateLed(){
        if(service.isOnlySelfSpeaker()){
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        }else if(service.getSpeakerIds().size() > 0){
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        }else{
            if(service.isRecordingVideo()){
                Log.i(TAG, "updateLed:video");
                startLedTimer(2);
            }else if(service.isRecordingAudio()){
                Log.i(TAG, "updateLed:audio");
                startLedTimer(4);
            }else{
                setLed(0);
            }
        }
        return true;
    }
    /**
     * Holds the colour chosen at post time; run hands it to DeviceManager.setFlash with the fixed
     * extra arguments 1 and 0.
     */
    class SetLedCallBack implements Runnable{
        private int color;
        public SetLedCallBack(int color){
            this.color = color;
        }
        @Override
        public void run(){
            Log.i(TAG, "SetLedCallBack:" + color);
            deviceManager.setFlash(color,1,0);
        }
    }
}
