/*
 * Maps lamp-up and lamp-down broadcasts to the service's warning-light timer, and drives the red
 * and blue warning lights by sending start and stop broadcasts. The two setters that touch red
 * record the state they send, and isRedWarningLightOn reports it back.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class NTF3 extends DeviceHandler {

    private boolean isRedWarningLightOn = false;

    public NTF3(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // A lamp-up press toggles the service's warning-light timer. Lamp-down is consumed with no
        // action, so only the press toggles.
        if (action.equals("com.hebs.action.ACTION_FLASH_LAMP_UP")) {
            service.switchWarningLightTimer();
            return true;
        }else if (action.equals("com.hebs.action.ACTION_FLASH_LAMP_DOWN")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setBlueWarningLight(int status) {
        // Any status other than 1 sends the stop broadcast, and the method returns true either
        // way.
        if(status == 1) {
            AndroidUtil.sendBroadcast(service, "com.hebs.action.BLUE_START");
        }else{
            AndroidUtil.sendBroadcast(service,"com.hebs.action.BLUE_STOP");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int status) {
        if(status == 1) {
            AndroidUtil.sendBroadcast(service, "com.hebs.action.RED_START");
        }else{
            AndroidUtil.sendBroadcast(service,"com.hebs.action.RED_STOP");
        }
        // Only the red state is stored; setBlueWarningLight leaves it unchanged even though it
        // drives the other light.
        isRedWarningLightOn = status == 1;
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int status) {
        if(status == 1){
            // Both lights are switched by separate broadcasts, blue before red.
            AndroidUtil.sendBroadcast(service,"com.hebs.action.BLUE_START");
            AndroidUtil.sendBroadcast(service,"com.hebs.action.RED_START");
        }else{
            AndroidUtil.sendBroadcast(service,"com.hebs.action.BLUE_STOP");
            AndroidUtil.sendBroadcast(service,"com.hebs.action.RED_STOP");
        }
        isRedWarningLightOn = status == 1;
        return true;
    }

    // Returns the red state last sent by setRedWarningLight or setRedBlueWarningLight
    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }
}
