package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.manager.MainViewManager;

public class TalkpodN58A extends DeviceHandler {

    public TalkpodN58A(PocService service) {
        super(service);
    }

    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean OnkeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // The action must not be null, since equals is called on it.
        if (action.equals("android.intent.action.channelKey")) {
            // A missing extra reads as 0, which changes no group; only 1 and 2 are acted on.
            int changeVal = intent.getIntExtra("keycode", 0);
            if (changeVal == 1) {
                service.enterNextGroup();
            } else if (changeVal == 2) {
                service.enterPreviousGroup();
            }
        } else if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
        } else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
        } else if ("android.media.ACTION_SCO_AUDIO_STATE_UPDATED"
                .equals(action)) {
            return false;
        } else if ("unipro.hotkey.sos.long".equals(action)) {
            service.sendSOSData();
        } else if ("unipro.hotkey.p1.up".equals(action)) {
            service.changeShowType(PocService.ShowBuddy);
        } else if ("unipro.hotkey.p2.up".equals(action)) {
            service.setCurrentPage(MainViewManager.Page_Setting);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            return false;
        } else {
            // Unknown actions, like the matched ones, are reported as handled; only SCO and
            // battery broadcasts return false.
            return true;
        }
        return true;
    }
}
