/*
 * Handles a handset's PTT, SOS and programmable-key broadcasts and drives its PTT LED through
 * broadcasts. PTT broadcasts start and end talking only when no custom PTT key code is stored. A
 * long SOS press sends SOS data, and the P1–P3 broadcasts are consumed with no action. Each LED
 * color keeps a flag recording whether it has been lit, and that flag decides whether an off
 * request sends anything.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class DJ079G extends DeviceHandler {

    /**
     * These flags are set when a color is lit and are not cleared anywhere in this class. Once a
     * color has been lit, every later off request for it sends the off broadcast; before that, off
     * requests for it send nothing.
     */
    private boolean isRedOn = false;
    private boolean isGreenOn = false;
    private boolean isYellowOn = false;

    public DJ079G(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.ptt.down")) {
            // The preference defaults to -1 when unset, so PTT runs here only when no custom key
            // code is stored. With a stored code of 0 or above, the broadcast is consumed but
            // ignored.
            if (AndroidUtil.loadSharedPreferences(service, "CustomPTTKeyCode", -1) < 0) {
                service.OnStartPtt();
            }
            return true;
        } else if(action.equals("unipro.hotkey.ptt.long")) {
            return true;
        } else if (action.equals("unipro.hotkey.ptt.up")) {
            if (AndroidUtil.loadSharedPreferences(service, "CustomPTTKeyCode", -1) < 0) {
                service.OnEndPtt();
            }
            return true;
        } else if (action.equals("unipro.hotkey.sos.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.p1.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.p1.long")) {
            return true;
        } else if (action.equals("unipro.hotkey.p1.up")) {
            return true;
        }else if (action.equals("unipro.hotkey.p2.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.p2.long")) {
            return true;
        } else if (action.equals("unipro.hotkey.p2.up")) {
            return true;
        }else if (action.equals("unipro.hotkey.p3.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.p3.long")) {
            return true;
        } else if (action.equals("unipro.hotkey.p3.up")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int color) {
        if (color == 1) {
            isRedOn = true;
            AndroidUtil.sendBroadcast(service, "android.led.ptt.red");
        } else {
            if (isRedOn) {
                // Every color uses the same turn_off action, so this off request is not specific
                // to red.
                AndroidUtil.sendBroadcast(service, "android.led.ptt.turn_off");
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int color) {
        if (color == 1) {
            isGreenOn = true;
            AndroidUtil.sendBroadcast(service, "android.led.ptt.green");
        } else {
            if (isGreenOn) {
                AndroidUtil.sendBroadcast(service, "android.led.ptt.turn_off");
            }
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int color) {
        if (color == 1) {
            isYellowOn = true;
            AndroidUtil.sendBroadcast(service, "android.led.ptt.yellow");
        } else {
            if (isYellowOn) {
                AndroidUtil.sendBroadcast(service, "android.led.ptt.turn_off");
            }
        }
        return true;
    }

}
