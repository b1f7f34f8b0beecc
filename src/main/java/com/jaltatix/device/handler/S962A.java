/*
 * Handles PTT for this device, which sends press and release as one broadcast and tells them apart
 * with an int extra.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class S962A extends DeviceHandler {

    public S962A(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Both MEDIA_PTT actions are consumed but do nothing.
        if (action.equals("com.chivin.action.MEDIA_PTT_DOWN")) {
            return true;
        }
        if (action.equals("com.chivin.action.MEDIA_PTT_UP")) {
            return true;
        }
        // EXTRA_KEY_EVENT is read as an int with default 0, so a broadcast without the extra
        // starts PTT and any nonzero value ends it.
        if (action.equals("android.intent.action.TDC_CAMERA")) {
            //PTT
            if (intent.getIntExtra(Intent.EXTRA_KEY_EVENT, 0) == 0) {
                service.OnStartPtt();
            } else {
                service.OnEndPtt();
            }
            return true;
        }
        return false;
    }
}
