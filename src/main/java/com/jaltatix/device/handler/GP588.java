package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class GP588 extends DeviceHandler {

    public GP588(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("unipro.hotkey.ptt.long")) {
            return true;
        } else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("unipro.hotkey.down.dpad.long")) {
            if (service.getMainView() != null) {
                service.getMainView().toSystemSetting(null);
            }
            return true;
        } else if (action.equals("unipro.hotkey.up.dpad.long")) {
            // When the static ShowType equals 1 the buddy list is shown; any other value shows the
            // group list.
            if (1 == PocService.ShowType) {
                service.changeShowType(PocService.ShowBuddy);
            } else {
                service.changeShowType(PocService.ShowGroup);
            }
            service.voiceNameAndGroup(true);
            service.voiceBattery(false);
            return true;
        } else if (action.equals("unipro.hotkey.back.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.back.long")) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.back.up")) {
            if (isShortPress) {
                service.handleKeyBack();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setGps(int state) {
        // The state is passed unchanged as the gps_mode extra.
        Intent intent = new Intent("unipro.gps.set");
        intent.putExtra("gps_mode", state);
        service.sendBroadcast(intent);
    }
}
