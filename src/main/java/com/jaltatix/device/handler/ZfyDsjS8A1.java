/*
 * Maps this model's "BOPTT.privkey" key broadcasts to PocService actions and signals state by
 * broadcasting light-change intents rather than calling a device manager. Key handling relies on
 * the inherited isShortPress flag: a down event sets it, a long event clears it, and the camera
 * key only takes a photo on release if no long event came in between. updateLed picks a light type
 * and colour from the talk, recording and connection state and routes it through setLight, which
 * remembers the last lit light in lastType and lastcolor.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class ZfyDsjS8A1 extends DeviceHandler {
    private static final String TAG = "ZfyDsjS8A1";
    /**
     * Type and colour of the light last switched on; both start at 0, so the first on-request also
     * broadcasts an off for type 0, colour 0.
     */
    private int lastType = 0;
    private int lastcolor = 0;

    public ZfyDsjS8A1(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("BOPTT.privkey.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        }else if("BOPTT.privkey.ptt.long".equals(action)){
            return true;
        }else if("BOPTT.privkey.ptt.up".equals(action)){
            service.OnEndPtt();
            return true;
        }else if ("BOPTT.privkey.camera.down".equals(action)) {
            isShortPress = true;
            return true;
        }else if("BOPTT.privkey.camera.long".equals(action)){
            isShortPress = false;
            service.endTakePhoto();
            return true;
        }else if("BOPTT.privkey.camera.up".equals(action)){
            if(isShortPress){
                service.takePhoto();
            }
            return true;
        }else if ("BOPTT.privkey.video.down".equals(action)) {
            isShortPress = true;
            service.switchUploadVideo();
            return true;
        }else if("BOPTT.privkey.video.long".equals(action)){
            isShortPress = false;
            return true;
        }else if("BOPTT.privkey.video.up".equals(action)){
            return true;
        }else if ("BOPTT.privkey.sos.down".equals(action)) {
            isShortPress = true;
            return true;
        }else if("BOPTT.privkey.sos.long".equals(action)){
            isShortPress = false;
            service.sendSOSData();
            return true;
        }else if("BOPTT.privkey.sos.up".equals(action)){
            if(isShortPress){
            }
            return true;
        }else if ("BOPTT.privkey.record.down".equals(action)) {
            isShortPress = true;
            service.switchRecordAudio();
            return true;
        }else if("BOPTT.privkey.record.long".equals(action)){
            isShortPress = false;
            return true;
        }else if("BOPTT.privkey.record.up".equals(action)){
            return true;
        }
        return false;
    }

    /**
     * The LED colour setters are accepted but do nothing; this model shows state only through
     * setLight broadcasts.
     */
    @Override
    public boolean setRedLed(int value) {
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        return true;
    }

    @Override
    public boolean setBlueLed(int value) {
        return true;
    }

    /**
     * Example: with the user talking, setLight(30,3,1) first broadcasts off for the previous
     * light, then on for type 30, colour 3. The offline and fallback branches pass onOff 0, so
     * they broadcast off for type 10, colour 1 without changing lastType or lastcolor.
     */
    @Override
    public boolean updateLed() {
        if(service.isOnlySelfSpeaker()){
            Log.i(TAG,"updateLed:self talk");
            setLight(30,3,1);
        }else if(service.getSpeakerIds().size() > 0){
            Log.i(TAG,"updateLed:other talk");
            setLight(30,5,1);
        }else {
            if(service.isRecordingVideo()){
                Log.i(TAG,"updateLed:video");
                setLight(30,1,1);
            }else if(service.isRecordingAudio()){
                setLight(30,3,1);
                Log.i(TAG,"updateLed:audio");
            }else {
                if(service.isOnLine()){
                    setLight(10,9,1);
                    Log.i(TAG,"updateLed:isOnLine");
                }else if(service.isOffLine()){
                    setLight(10,1,0);
                    Log.i(TAG,"updateLed:isOffLine");
                }else{
                    setLight(10,1,0);
                    Log.i(TAG,"updateLed:dropDown");
                }
            }
        }
        return true;
    }


    // Turning a light on first switches off the previously lit one
    private void setLight(int type,int color,int onOff){
        if(onOff == 1){
            // The nested call passes onOff 0, so it never recurses again; it only broadcasts the
            // off intent for the remembered light before the new values are stored.
            setLight(lastType,lastcolor,0);
            lastType = type;
            lastcolor = color;
        }
        Intent intent = new Intent();
        intent.setAction("yaoyou.cmccpoc.light.changed");
        intent.putExtra("type", type);
        intent.putExtra("lightColor", color);
        intent.putExtra("lightStatus", onOff);
        // The on and off times are the same fixed values in every broadcast, including off
        // requests.
        intent.putExtra("lightOnTime", 700);
        intent.putExtra("lightOffTime", 2000);
        service.sendBroadcast(intent);
    }
}
