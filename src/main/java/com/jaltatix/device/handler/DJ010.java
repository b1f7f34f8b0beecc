package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class DJ010 extends DeviceHandler {

    public DJ010(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.sos.down") || action.equals("unipro.hotkey.sos.up")) {
            return true;
        }
        return false;
    }
}
