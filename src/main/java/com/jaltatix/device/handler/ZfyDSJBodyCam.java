/*
 * Maps hardware key broadcast actions to PocService calls and drives torch, laser, IR filter night
 * vision, warning signal and status LED through the "yystatus" system service, while a
 * DeviceManager from P2ApiManager supplies proximity readings. onReceive handles key intents; the
 * service calls the set methods, which treat type 1 as on and anything else as off. Red and green
 * LED requests share postCloseDeviceSpeakCallBack, which keeps one SetLedCallBack pending on the
 * service handler for 50 ms and replaces it on each call. startInfraredLightTimer polls the sensor
 * every second and, in night vision mode 2, switches night vision with a dead band between its two
 * thresholds.
 */
package com.jaltatix.device.handler;

import android.app.YYStatusManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.bramelio.devicemanager.DeviceManager;
import com.yy.manager.P2ApiManager;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJBodyCam extends DeviceHandler{
    private static final String TAG = "ZfyDSJBodyCam";
    private boolean isRedWarningLightOn = false;
    /**
     * Does the torch, IR filter, laser, warning signal and LED work; deviceManager is only used
     * for the proximity reading and the constructor's panel setting.
     */
    private YYStatusManager yyStatusManager;
    private Runnable setLedCallBack;
    private DeviceManager deviceManager;
    /**
     * Both managers are fetched once here, and dragging down the system UI panel is enabled as
     * soon as the handler is created.
     */
    public ZfyDSJBodyCam(PocService service){
        super(service);
        yyStatusManager = (YYStatusManager) service.getSystemService("yystatus");
        deviceManager = P2ApiManager.getInstance(service).getDeviceManager();
        deviceManager.setSystemUIPanelDragDownEnable(true);
    }
    /**
     * Returns true on the first matching action and false when none matches. The TUCHUAN key
     * switches video upload on a press and night vision on a long press, a long press of the video
     * key switches the laser, and PRESS_SOS_KEY is claimed with no effect.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent){
        if ("android.intent.action.PRESS_TUCHUAN_KEY".equals(action)) {
            service.switchUploadVideo();
            return true;
        }
        if ("android.intent.action.LONG_PRESS_TUCHUAN_KEY".equals(action)) {
            service.switchNightVision();
            return true;
        }
        if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
            service.switchRecordVideo();
            return true;
        }
        if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
            service.switchLaser();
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
        if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {
            service.takePhoto();
            return true;
        }
        if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
            service.endTakePhoto();
            return true;
        }
        if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
            service.switchRecordAudio();
            return true;
        }
        if("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)){
            service.switchFlash();
            return true;
        }
        if("android.intent.action.PRESS_MARK_KEY".equals(action)){
            service.markImportantVideo();
            return true;
        }
        if("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)){
            service.switchWarningLightTimer();
            return true;
        }
        if(("android.intent.action.LONG_PRESS_SOS_KEY".equals(action))){
            service.sendSOSData();
            return true;
        }
        if("android.intent.action.PRESS_SOS_KEY".equals(action)){
            return true;
        }
        return false;
    }
    /**
     * Creates the poll only while infraredLightTimer is null, so repeated calls keep one timer;
     * true is returned either way.
     */
    @Override
    public boolean startInfraredLightTimer(){
        Log.i(TAG, "startInfraredLightTimer");
        if(infraredLightTimer == null){
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread just posts the check, so the sensor read and night vision
                    // switch run on the service handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // Night vision mode 2: switch it on or off from the sensor reading
                                if (AndroidUtil.loadSharedPreferences(service,"NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue() == 2){
                                    int value = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + value);
                                    // These thresholds sit lower than the other handlers' 100 and
                                    // 50: a reading of 50 closes night vision, 20 opens it, and 35
                                    // keeps the current state.
                                    if(value > 45){
                                        service.closeNightVision(false);
                                    }else if(value < 25){
                                        service.openNightVision(false);
                                    }
                                }
                            }catch (Exception e){
                                // Only logged; the timer keeps running and retries one second
                                // later.
                                Log.e(TAG,"startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // Starts at once, then repeats every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }
    /**
     * Status 1 lights the torch and any other value turns it off; false is returned on both
     * branches.
     */
    @Override
    public boolean setFlash(int status){
        if(status == 1){
            yyStatusManager.setTorchOnOff(true);
        }else{
            yyStatusManager.setTorchOnOff(false);
        }
        return false;
    }

    /**
     * On and off each make the same pair of calls, filter status then filter control, with
     * different arguments.
     */
    @Override
    public boolean setNightVision(int type) {
        Log.i(TAG, "setNightVision:" + type);
        if(type == 1){
            yyStatusManager.setIrfilterStatus(10);
            yyStatusManager.irfilterCtrl(1,0);
        }else{
            yyStatusManager.setIrfilterStatus(0);
            yyStatusManager.irfilterCtrl(0,0);
        }
        return true;
    }

    @Override
    public boolean setLaser(int type){
        if(type == 1){
            yyStatusManager.setLaserStatus(true);
        }else{
            yyStatusManager.setLaserStatus(false);
        }
        return true;
    }

    /**
     * Any value but 1 posts TRANSPARENT, the same colour setGreenLed uses for off, so either off
     * call clears whatever colour is lit.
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
     * The flag is written before the device call; red is lit by passing the colour to setSignalOn.
     */
    @Override
    public boolean setRedWarningLight(int type) {
        if(type == 1){
            isRedWarningLightOn = true;
            yyStatusManager.setSignalOn(Color.RED, 0, 0);
        }else{
            isRedWarningLightOn = false;
            // setSignalOff takes no colour, so turning off either warning light makes the same
            // call. The red flag is therefore also cleared by setBlueWarningLight(0).
            yyStatusManager.setSignalOff();
        }
        return true;
    }
    /**
     * Turning blue on keeps the red flag as it was, so after setRedWarningLight(1) and then
     * setBlueWarningLight(1), isRedWarningLightOn still returns true.
     */
    @Override
    public boolean setBlueWarningLight(int type) {
        if(type == 1){
            yyStatusManager.setSignalOn(Color.BLUE, 0, 0);
        }else{
            isRedWarningLightOn = false;
            yyStatusManager.setSignalOff();
        }

        return true;
    }
    @Override
    public boolean isRedWarningLightOn(){
        return isRedWarningLightOn;
    }
    /**
     * Removes the waiting change and posts a new one 50 ms ahead, so only the last request within
     * 50 ms is applied: setRedLed(1) then setGreenLed(1) 20 ms later lights only green.
     */
    public void postCloseDeviceSpeakCallBack(int color){
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(color);
        service.getHandler().postDelayed(setLedCallBack, 50);
    }
    /**
     * Applies the colour captured at post time through setLedOn; TRANSPARENT goes through the same
     * call, as there is no separate off call.
     */
    class SetLedCallBack implements Runnable{
        private int color;
        public SetLedCallBack(int color){
            this.color = color;
        }
        @Override
        public void run(){
            Log.i(TAG, "SetLedCallBack:" + color);
            yyStatusManager.setLedOn(color, 0, 0);
        }
    }
}
