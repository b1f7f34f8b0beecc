/*
 * Handles a handset's hotkeys, its knob mode and its LED. The center dpad key toggles
 * currentKnobFunction between volume and custom. In custom mode the volume broadcasts join the
 * previous or next group instead of changing volume, and updateLed shows the mode. The SOS and VB
 * keys depend on single-call mode: with it on and no temporary group they step through users;
 * otherwise they take a photo or end or toggle video upload. Short and long presses are told apart
 * by the inherited isShortPress flag, which is set on down and cleared on long.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class DJ081 extends DeviceHandler {
    private static final String TAG = DJ081.class.getSimpleName();
    /**
     * Knob modes held in currentKnobFunction. Each handler instance starts in volume mode and
     * keeps the mode only in this field.
     */
    public static final int KnobFunction_ChangeVolume = 1;
    public static final int KnobFunction_Custom = 2;

    private int currentKnobFunction=KnobFunction_ChangeVolume;

    public DJ081(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.p3.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.p3.long")) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.p3.up")) {
            if(isShortPress){
                service.voiceNameAndGroup(true);
                service.voiceBattery(false);
            }
            return true;
        } else if (action.equals("unipro.hotkey.sos.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            isShortPress = false;
            service.toggleSingleMode(2);
            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {
            if(isShortPress){
                // A short SOS press in single-call mode without a temporary group selects the
                // previous user; otherwise it takes a photo.
                if(service.isSingleCallMode()&&!service.HasTmpGroup()){
                    service.selectPreviousUser();
                }else {
                    service.takePhoto(true);
                }
            }
            return true;
        } else if ("unipro.hotkey.ptt.down".equals(action)||"unipro.hotkey.headset.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("unipro.hotkey.ptt.up".equals(action)||"unipro.hotkey.headset.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("unipro.hotkey.vb.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.vb.long")) {
            isShortPress = false;
            service.monitorActiveGroup();
            return true;
        } else if (action.equals("unipro.hotkey.vb.up")) {
            if(isShortPress){
                if(service.isSingleCallMode()&&!service.HasTmpGroup()){
                    service.selectNextUser();
                }else {
                    // A short VB press outside single-call user selection ends an existing video
                    // session of mode 21. If there is no such session, or no session manager,
                    // upload video is switched instead.
                    if (service.getVideoSessionManager() != null) {
                        VideoSession vSession = service.getVideoSessionManager().getVideoSessionByMode(21);
                        if (vSession != null) {
                            service.getVideoSessionManager().endVideoSession(vSession, true, true);
                        } else {
                            service.switchUploadVideo();
                        }
                    } else {
                        service.switchUploadVideo();
                    }
                }
            }
            return true;
        } else if (action.equals("unipro.hotkey.volumeup.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.volumeup.up")) {
            // Volume is acted on only at release, because the down broadcast is consumed above
            // with no action, giving one step per press. In custom mode, volume up joins the
            // previous group instead of raising the volume.
            if(currentKnobFunction==KnobFunction_Custom){
                service.enterPreviousGroup();
            }else {
                AndroidUtil.RaiseVolume(context, 4);
            }
            return true;
        } else if (action.equals("unipro.hotkey.volumedown.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.volumedown.up")) {
            if(currentKnobFunction==KnobFunction_Custom){
                service.enterNextGroup();
            }else {
                AndroidUtil.LowerVolume(context, 4);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // Both down and up of the center key are consumed, but the mode toggles only on up, so one
        // press flips it once. Any other key returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if(currentKnobFunction== KnobFunction_Custom){
                    currentKnobFunction=KnobFunction_ChangeVolume;
                }else if(currentKnobFunction== KnobFunction_ChangeVolume){
                    currentKnobFunction=KnobFunction_Custom;
                }
                Log.i(TAG,"currentKnobFunction:"+currentKnobFunction);
                // The LED is refreshed so that the new mode shows at once, and then the raw
                // resource "turn" is played as audible feedback.
                service.updateLed();
                service.getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("turn"));
            }
            return true;
        }
        return false;
    }

    /**
     * The unipro.led.set broadcast carries a color extra: 2 for green here, 1 for red and 3 for
     * yellow, and 0 for off. An off request for any color therefore sends the same broadcast.
     */
    @Override
    public boolean setGreenLed(int color) {
        if (color == 1) {
            Intent intent= new Intent("unipro.led.set");
            intent.putExtra("color",2);
            service.sendBroadcast(intent);
        } else {
            Intent intent= new Intent("unipro.led.set");
            intent.putExtra("color",0);
            service.sendBroadcast(intent);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int color) {
        if (color == 1) {
            Intent intent= new Intent("unipro.led.set");
            intent.putExtra("color",1);
            service.sendBroadcast(intent);
        } else {
            Intent intent= new Intent("unipro.led.set");
            intent.putExtra("color",0);
            service.sendBroadcast(intent);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int color) {
        if (color == 1) {
            Intent intent= new Intent("unipro.led.set");
            intent.putExtra("color",3);
            service.sendBroadcast(intent);
        } else {
            Intent intent= new Intent("unipro.led.set");
            intent.putExtra("color",0);
            service.sendBroadcast(intent);
        }
        return true;
    }

    /**
     * Chooses the LED state by priority: own talking first, then others talking, then video
     * recording (a timer via startLedTimer(2)), then custom knob mode, and 0 otherwise. For
     * example, custom mode while another user speaks gives setLed(1), so the mode indicator shows
     * only when nobody talks and no video is recording.
     */
    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()){
            Log.i(TAG,"updateLed:self talk");
            setLed(2);
        } else if(service.getSpeakerIds().size()>0){
            Log.i(TAG,"updateLed:other talk");
            setLed(1);
        }
        else if (service.isRecordingVideo()){
            Log.i(TAG,"updateLed:video");
            startLedTimer(2);
        }else if(currentKnobFunction==KnobFunction_Custom){
            setLed(4);
        }else {
            setLed(0);
        }
        return true;
    }
}
