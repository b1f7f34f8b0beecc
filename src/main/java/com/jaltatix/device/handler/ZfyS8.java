/*
 * Maps hardware key broadcasts and ambient-light broadcasts from one device model onto PocService
 * actions, and drives its LEDs, laser, flashlight and infrared night vision through the
 * IDevControlService interface obtained from DevControlService. Several keys tell short presses
 * from long ones: the press intent posts a LongClickCallback on the service handler for 1000 ms
 * and sets the inherited isShortPress flag. The release cancels that callback and runs the short
 * action only if the flag is still set, while the callback clears the flag and runs the long
 * action. Each hardware setter fetches the control interface again and asks refrex to rebind when
 * it is absent.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.rmicro.devcontrol.service.DevControlService;
import com.rmicro.devcontrol.service.IDevControlService;

public class ZfyS8 extends DeviceHandler{
    private static final String TAG = ZfyS8.class.getSimpleName();
    /**
     * Light identifiers for setStatusLedsEnable; the red, green and blue setters in this class
     * pass the A-group values.
     */
    public static final int TYPE_LEDS_OFF = 0x00;
    public static final int TYPE_LEDS_A_RED = 0x01;
    public static final int TYPE_LEDS_A_GREEN = 0x02;
    public static final int TYPE_LEDS_A_BLUE = 0x03;
    public static final int TYPE_LEDS_A_MIX = 0x04;
    public static final int TYPE_LEDS_B_RED = 0x05;
    public static final int TYPE_LEDS_B_GREEN = 0x06;
    public static final int TYPE_LEDS_B_BLUE = 0x07;
    public static final int TYPE_LEDS_B_MIX = 0x08;
    public static final int TYPE_LEDS_C_RED = 0x09;
    public static final int TYPE_LEDS_C_GREEN = 0x0a;
    public static final int TYPE_LEDS_C_BLUE = 0x0b;
    public static final int TYPE_LEDS_C_MIX = 0x0c;
    /**
     * Most recently posted long-press timer, kept so that a release or a new press can remove it
     * from the service handler.
     */
    private LongClickCallback longClickCallback;

    private boolean LastNight = false;

    /**
     * Starts binding the device control service at construction and swallows any exception; the
     * setters try again through refrex when they find no interface.
     */
    public ZfyS8(PocService service) {
        super(service);
        try {
            DevControlService.getInstance().bindDevControlService(service);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Read from preferences on every broadcast, falling back to Constant's default when unset,
        // and used only by the two light-level branches below.
        int nightMode = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
        Log.i(TAG,"nightMode:"+nightMode);
        // Key 1 press arms the 1000 ms long-press timer (long action switchLaser) and marks the
        // press as short until the timer fires. postDelayedLongClick cancels any earlier pending
        // timer, so only the most recently pressed key can turn into a long press.
        if("android.intent.ACTION_RMK1_PRESS".equals(action)){
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        }else if("android.intent.ACTION_RMK1_RELEASE".equals(action)){
            // The timer is cancelled first so the long action cannot fire after release; if it
            // already fired, isShortPress is false and night vision is left alone. Example:
            // releasing after 400 ms gives switchNightVision, while releasing after 1200 ms gives
            // only switchLaser.
            removeLongClickCallback();
            if(isShortPress) {
                service.switchNightVision();
            }
            return true;
        }else if("android.intent.ACTION_RMK2_PRESS".equals(action)){
            // Key 2: a short press takes a photo, and holding it for 1000 ms switches the flash
            // instead.
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        }else if("android.intent.ACTION_RMK2_RELEASE".equals(action)){
            removeLongClickCallback();
            if(isShortPress) {
                service.takePhoto();
            }
            return true;
        }else if("android.intent.ACTION_RMK3_PRESS".equals(action)){
            // Key 3 is push-to-talk with no timer: talk starts on press and ends on release,
            // however long the key is held.
            service.StartPTT();
            return true;
        }else if("android.intent.ACTION_RMK3_RELEASE".equals(action)){
            service.EndPTT();
            return true;
        }else if("android.intent.ACTION_RMK4_PRESS".equals(action)){
            // Key 4: a short press toggles audio recording, and a long press injects key code 23
            // through sendKeyDownUpSync.
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        }else if("android.intent.ACTION_RMK4_RELEASE".equals(action)){
            removeLongClickCallback();
            if(isShortPress) {
                service.switchRecordAudio();
            }
            return true;
        }else if("android.intent.ACTION_RMK5_PRESS".equals(action)){
            return true;
        }else if("android.intent.ACTION_RMK5_RELEASE".equals(action)){
            // Key 5 acts only on release and has no long-press handling, so each press toggles
            // video recording once.
            service.switchRecordVideo();
            return true;
        }else if("android.intent.ACTION_RMK6_PRESS".equals(action)){
            // Key 6 sends SOS data at once on press, without waiting for a hold.
            service.sendSOSData();
            return true;
        }else if("android.intent.ACTION_RMK6_RELEASE".equals(action)){
            return true;
        }else if("android.intent.ACTION_RMK7_PRESS".equals(action)){
            // Keys 7 and 8 inject key codes: short presses send 20 and 19, and long presses send
            // 22 and 21 from the callback.
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        }else if("android.intent.ACTION_RMK7_RELEASE".equals(action)){
            removeLongClickCallback();
            if(isShortPress) {
                AndroidUtil.sendKeyDownUpSync(20);
            }
            return true;
        }else if("android.intent.ACTION_RMK8_PRESS".equals(action)){
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        }else if("android.intent.ACTION_RMK8_RELEASE".equals(action)){
            removeLongClickCallback();
            if(isShortPress) {
                AndroidUtil.sendKeyDownUpSync(19);
            }
            return true;
        }else if ("android.intent.action_RMLUX_LOW".equals(action)) {
            // open night vision in auto night vision mode while recording
            if (nightMode == 2 && service.getVideoRecoderManager().isHasStartVideoRecord()) {
                service.openNightVision(false);
            }
            return true;
        } else if ("android.intent.action_RMLUX_HIGH".equals(action)) {
            // close night vision in auto night vision mode while recording
            if (nightMode == 2 && service.getVideoRecoderManager().isHasStartVideoRecord())
                service.closeNightVision(false);
            return true;
        }
        // Any other action is reported as not handled.
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        // Fetched again on each call rather than cached, so a binding that completed after an
        // earlier call is picked up.
        IDevControlService idevControlService = DevControlService.getInstance().getiDevControlService();
        // Starts a rebind only when the interface is missing. This call keeps using the reference
        // fetched above, and any exception from the interface call is only logged, so the method
        // returns true in every case.
        refrex(idevControlService);
        try {
            // Only 1 turns the light on; any other value, including 0 or a negative number, turns
            // it off.
            if(status == 1){
                idevControlService.setStatusLedsEnable(TYPE_LEDS_A_RED,true);
            }else{
                idevControlService.setStatusLedsEnable(TYPE_LEDS_A_RED, false);
            }
        } catch (Exception e) {
            Log.e(TAG,"exception:"+e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        IDevControlService idevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(idevControlService);
        try {
            if(status == 1){
                idevControlService.setStatusLedsEnable(TYPE_LEDS_A_GREEN,true);
            }else{
                idevControlService.setStatusLedsEnable(TYPE_LEDS_A_GREEN, false);
            }
        } catch (Exception e) {
            Log.e(TAG,"exception:"+e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        IDevControlService idevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(idevControlService);
        try {
            if(status == 1){
                idevControlService.setStatusLedsEnable(TYPE_LEDS_A_BLUE,true);
            }else{
                idevControlService.setStatusLedsEnable(TYPE_LEDS_A_BLUE, false);
            }
        } catch (Exception e) {
            Log.e(TAG,"exception:"+e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        // The laser is driven through setXrayEnable and follows the same rule as the LED setters:
        // 1 means on, anything else means off.
        IDevControlService idevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(idevControlService);
        try {
            if(status == 1){
                idevControlService.setXrayEnable(true);
            }else{
                idevControlService.setXrayEnable(false);
            }
        } catch (Exception e) {
            Log.e(TAG,"exception:"+e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setFlash(int status) {
        IDevControlService idevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(idevControlService);
        try {
            if(status == 1){
                idevControlService.setFlashLightEnable(true);
            }else{
                idevControlService.setFlashLightEnable(false);
            }
        } catch (Exception e) {
            Log.e(TAG,"exception:"+e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        // Night vision switches the infrared LED and the IR-cut control together, in the same
        // order for both on and off.
        IDevControlService idevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(idevControlService);
        try {
            if(status == 1){
                idevControlService.setLedIREnable(true);
                idevControlService.setIRCutEnable(true);
            }else{
                idevControlService.setLedIREnable(false);
                idevControlService.setIRCutEnable(false);
            }
        } catch (Exception e) {
            Log.e(TAG,"exception:"+e.getMessage());
        }
        return true;
    }

    /**
     * Replaces any pending timer before posting the new one, so two quick presses never leave two
     * callbacks queued.
     */
    public void postDelayedLongClick(Intent intent){
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Does nothing when an interface is present. Otherwise it requests a new binding and ignores
     * any failure, so callers cannot tell whether the rebind worked.
     */
    public void refrex(IDevControlService idevControlService){
        if(idevControlService ==null){
            try {
                DevControlService.getInstance().bindDevControlService(service);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Holds the press intent so that run can pick the long action from its action string once the
     * delay has passed.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;
        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // The flag is cleared first so that the following release skips its short action; a
            // held key therefore performs only its long action.
            isShortPress = false;
            if(intent.getAction().equals("android.intent.ACTION_RMK6_PRESS")) {
                service.sendSOSData();
            }else if(intent.getAction().equals("android.intent.ACTION_RMK2_PRESS")) {
                service.switchFlash();
            }else if(intent.getAction().equals("android.intent.ACTION_RMK1_PRESS")) {
                service.switchLaser();
            }else if(intent.getAction().equals("android.intent.ACTION_RMK7_PRESS")) {
                AndroidUtil.sendKeyDownUpSync(22);
            }else if(intent.getAction().equals("android.intent.ACTION_RMK8_PRESS")) {
                AndroidUtil.sendKeyDownUpSync(21);
            }else if(intent.getAction().equals("android.intent.ACTION_RMK4_PRESS")) {
                AndroidUtil.sendKeyDownUpSync(23);
            }
        }
    }
}
