/*
 * Maps key broadcasts from another device model onto PocService actions, and drives its lights by
 * writing "1" or "0" into sysfs brightness files through AndroidUtil.writeToDevice. PTT down and
 * up start and end talk directly. The video, volume, group and SOS keys set the inherited
 * isShortPress flag and post a LongClickCallback for 1500 ms. Their up events cancel that callback
 * and run the short action only while the flag is still set. The red-light setters record the last
 * value written in isRedWarningLightOn.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class ZfySDJWF1S extends DeviceHandler{

    public ZfySDJWF1S(PocService pocService) {
        super(pocService);
    }
    private LongClickCallback longClickCallback;
    private boolean isRedWarningLightOn;

    {
        // Starts false, so the red light is reported off until a red setter runs.
        isRedWarningLightOn = false;
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // PTT is hold-to-talk with no timer: talk lasts from the down event to the up event.
        if(action.equals("pelbevik.ptt.down")){
            service.OnStartPtt();
            return true;
        }else if(action.equals("pelbevik.ptt.up")){
            service.OnEndPtt();
            return true;
        }else if(action.equals("pelbevik.video.down")){
            // The flag is set before posting, so it stays true for the whole 1500 ms wait; the
            // callback clears it when the hold counts as long.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("pelbevik.video.up")){
            // Cancelling before the flag check means a release under 1500 ms runs only
            // switchRecordVideo. A longer hold has already run switchUploadVideo and skips this
            // branch.
            removeLongClickCallback();
            if(isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        }else if(action.equals("pelbevik.volume.down")){
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("pelbevik.volume.up")){
            removeLongClickCallback();
            if(isShortPress) {
                // A short volume press switches the camera, and holding the key toggles the flash
                // instead.
                service.getVideoSessionManager().convertCamera();
            }
            return true;
        }else if(action.equals("pelbevik.switch.group.down")){
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("pelbevik.switch.group.up")){
            removeLongClickCallback();
            if(isShortPress) {
                // A short group press moves to the next group, and holding the key switches the
                // warning-light timer.
                service.enterNextGroup();
            }
            return true;
        }else if(action.equals("pelbevik.sos.down")){
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("pelbevik.sos.up")){
            // The SOS up event is consumed with no further action; SOS data is sent by the
            // callback 1500 ms after the down event.
            return true;
        }
        // Other actions are reported as not handled.
        return false;
    }

    @Override
    public boolean setNightVision(int status) {
        // Status 1 writes "1" and any other value writes "0"; every setter in this class follows
        // this rule.
        if(status==1){
            AndroidUtil.writeToDevice("1","/sys/class/leds/ir_pmu_led/brightness");
        }else{
            AndroidUtil.writeToDevice("0","/sys/class/leds/ir_pmu_led/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int status) {
        // Switches both alarm indicators together; turning them off clears blue before red, and
        // the tracked red state follows in either case.
        if(status==1){
            AndroidUtil.writeToDevice("1","/sys/class/leds/red-alarm-indicator/brightness");
            AndroidUtil.writeToDevice("1","/sys/class/leds/blue-alarm-indicator/brightness");
        }else{
            AndroidUtil.writeToDevice("0","/sys/class/leds/blue-alarm-indicator/brightness");
            AndroidUtil.writeToDevice("0","/sys/class/leds/red-alarm-indicator/brightness");
        }
        isRedWarningLightOn = status==1;
        return true;
    }

    @Override
    public boolean setRedWarningLight(int status) {
        if(status==1){
            AndroidUtil.writeToDevice("1","/sys/class/leds/red-alarm-indicator/brightness");
        }else{
            AndroidUtil.writeToDevice("0","/sys/class/leds/red-alarm-indicator/brightness");
        }
        isRedWarningLightOn = status==1;
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int status) {
        if(status==1){
            AndroidUtil.writeToDevice("1","/sys/class/leds/blue-alarm-indicator/brightness");
        }else{
            AndroidUtil.writeToDevice("0","/sys/class/leds/blue-alarm-indicator/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        if(status==1){
            // The status LEDs use separate PMU LED files: led3 for red, led2 for green and led1
            // for blue.
            AndroidUtil.writeToDevice("1","/sys/class/leds/mt6370_pmu_led3/brightness");
        }else{
            AndroidUtil.writeToDevice("0","/sys/class/leds/mt6370_pmu_led3/brightness");
        }
        return true;
    }

    /**
     * Returns the state last written to the red sysfs file by either red light setter.
     */
    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setGreenLed(int status) {
        if(status==1){
            AndroidUtil.writeToDevice("1","/sys/class/leds/mt6370_pmu_led2/brightness");
        }else{
            AndroidUtil.writeToDevice("0","/sys/class/leds/mt6370_pmu_led2/brightness");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if(status==1){
            AndroidUtil.writeToDevice("1","/sys/class/leds/mt6370_pmu_led1/brightness");
        }else{
            AndroidUtil.writeToDevice("0","/sys/class/leds/mt6370_pmu_led1/brightness");
        }
        return true;
    }

    /**
     * Cancels any pending timer before posting, so only the most recently pressed key can become a
     * long press.
     */
    public void postDelayedLongClick(Intent intent){
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;
        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag makes the matching up event skip its short action.
            isShortPress = false;
            if(intent.getAction().equals("pelbevik.sos.down")) {
                service.sendSOSData();
            }else if(intent.getAction().equals("pelbevik.video.down")) { // video
                service.switchUploadVideo();
            }else if(intent.getAction().equals("pelbevik.volume.down")) {
                service.switchFlash();
            }else if(intent.getAction().equals("pelbevik.switch.group.down")) {
                service.switchWarningLightTimer();
            }
        }
    }
}
