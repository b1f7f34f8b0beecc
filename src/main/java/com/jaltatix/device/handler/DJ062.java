/*
 * Maps a handset's SOS, VB, PTT and center-dpad hotkey broadcasts to service actions. A down
 * broadcast sets the inherited isShortPress flag. A long broadcast clears it and runs the long
 * action, and the up runs the short action only while the flag is still set.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class DJ062 extends DeviceHandler {
    public DJ062(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {

        if (action.equals("unipro.hotkey.sos.down")) {
            // the press is noted but not reported as handled
            isShortPress = true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            isShortPress = false;
            // The message view opens only when the main view exists and has window focus.
            // Otherwise the long press does nothing, but it still cancels the short action.
            if(service.getMainView()!=null&&service.getMainView().hasWindowFocus())
                service.getMainView().showMessageView();
            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {
            if(isShortPress){
                service.voiceGroup(true);
                service.voiceBattery(false);
            }
            return true;
        } else if (action.equals("unipro.hotkey.vb.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.vb.long")) {
            isShortPress = false;
            // On this handset SOS data is sent by a long VB press, not by the SOS key, whose long
            // press opens the message view.
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.vb.up")) {
            if(isShortPress){
                AndroidUtil.openUniproSetting(context);
            }
            return true;
        } else if (action.equals("unipro.hotkey.ptt.down")) {
            // PTT start and end follow the key's down and up broadcasts one to one, without any
            // short/long distinction.
            service.OnStartPtt();
            return true;
        } else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("unipro.hotkey.center.dpad.down")) {
            // Center-dpad broadcasts in all three phases are consumed without any action.
            return true;
        } else if (action.equals("unipro.hotkey.center.dpad.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.center.dpad.long")) {
            return true;
        }
        return false;
    }
}
