package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class GP569 extends DeviceHandler {

    public GP569(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("flyscale.hotkey.back.down")) {
            return true;
        } else if (action.equals("flyscale.hotkey.back.long")) {
            service.sendSOSData();
            return true;
        } else if (action.equals("flyscale.hotkey.back.up")) {
            return true;
        } else if (action.equals("flyscale.hotkey.down.down")) {
            return true;
        } else if (action.equals("flyscale.hotkey.down.long")) {
            // A long down-arrow press shows the user list, while a long up-arrow press shows the
            // group list and announces the group.
            service.changeShowType(PocService.ShowUser);
            return true;
        } else if (action.equals("flyscale.hotkey.down.up")) {
            return true;
        } else if (action.equals("flyscale.hotkey.up.down")) {
            return true;
        } else if (action.equals("flyscale.hotkey.up.long")) {
            service.changeShowType(PocService.ShowGroup);
            service.voiceGroup(true);
            return true;
        } else if (action.equals("flyscale.hotkey.up.up")) {
            return true;
        } else if (action.equals("flyscale.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("flyscale.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("flyscale.hotkey.menu.down")) {
            return true;
        } else if (action.equals("flyscale.hotkey.menu.long")) {
            return true;
        } else if (action.equals("flyscale.hotkey.menu.up")) {
            // Settings open only when a main view exists; otherwise the release is still consumed,
            // silently.
            if(service.getMainView() != null){
                service.getMainView().toSystemSetting(null);
            }
            return true;
        } else if (action.equals("flyscale.hotkey.center.down")) {
            return true;
        } else if (action.equals("flyscale.hotkey.center.long")) {
            return true;
        } else if (action.equals("flyscale.hotkey.center.up")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int type) {
        // Type 1 gives full brightness 255. Any other value sends brightness 0 through the same
        // turn-on broadcast rather than a separate off action.
        if (type == 1) {
            sendLedOnBroadCast(1, 255);
        } else {
            sendLedOnBroadCast(1, 0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int type) {
        if (type == 1) {
            sendLedOnBroadCast(2, 255);
        } else {
            sendLedOnBroadCast(2, 0);
        }
        return true;
    }

    private void sendLedOnBroadCast(int ledId, int brightness) {
        // Builds the broadcast with the LED id, the brightness and a fixed level of 1, and sends
        // it from the service context.
        Intent intent = new Intent("flyscale.action.led.turnon");
        intent.putExtra("ledId", ledId);//1：RED灯   2：GREEN灯
        intent.putExtra("ledBrightness", brightness);//0-255
        intent.putExtra("level", 1);
        service.sendBroadcast(intent);
    }
}
