/*
 * Drives a handset's LEDs and GPS. updateLed picks an LED value from who is speaking, the colour
 * setters write sysfs nodes, and setGps sends one of two broadcasts.
 */
package com.jaltatix.device.handler;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class InricoTvz805 extends DeviceHandler {

    public InricoTvz805(PocService service) {
        super(service);
    }

    @Override
    public boolean setRedLed(int on) {
        // Values other than 1 turn the red LED off, including 2; the green setter does the same.
        if (on == 1) {
            AndroidUtil.writeToDevice(1, "/sys/class/led/red");
            AndroidUtil.writeToDevice("4", "sys/class/breathlightdrv/breathlight/open");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/led/red");
            AndroidUtil.writeToDevice(0, "sys/class/breathlightdrv/breathlight/open");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int on) {
        if (on == 1) {
            AndroidUtil.writeToDevice(1, "/sys/class/led/green");
            AndroidUtil.writeToDevice("5", "sys/class/breathlightdrv/breathlight/open");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/class/led/green");
            AndroidUtil.writeToDevice(0, "sys/class/breathlightdrv/breathlight/open");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The self-only check comes first, so speaking alone gives 2 even though the speaker list
        // is non-empty. Other speakers give 1 and silence gives 0. The result of setLed is
        // returned.
        if(service.isOnlySelfSpeaker()){
            return setLed(2);
        }else if(service.getSpeakerIds().size() > 0){
            return setLed(1);
        }else {
            return setLed(0);
        }
    }

    @Override
    public void setGps(int on) {
        // Positive values turn GPS on; zero or negative turn it off.
        if(on>0){
            AndroidUtil.sendBroadcast(service,"com.dfl.gps.turnOn");
        }else {
            AndroidUtil.sendBroadcast(service,"com.dfl.gps.turnOff");
        }
    }
}
