/*
 * Maps a handset's hotkey broadcasts to service actions. P2 and P3 switch the main view to buddies
 * or groups on the down broadcast itself, and PTT broadcasts start and end talking. VB and SOS use
 * the inherited isShortPress flag, which is set on down and cleared on long, so their short action
 * runs on up only if no long broadcast came in between. The up/down dpad hotkeys and the key codes
 * in handleKey are consumed with no action.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class DJ083 extends DeviceHandler {

    public DJ083(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // The view changes on down, so the later long and up broadcasts only update the flag or
        // are consumed. A long press therefore still switches the view.
        if (action.equals("unipro.hotkey.p2.down")) {
            isShortPress = true;
            service.changeShowType(PocService.ShowBuddy);
            return true;
        } else if (action.equals("unipro.hotkey.p2.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.p2.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.p3.down")) {
            isShortPress = true;
            service.changeShowType(PocService.ShowGroup);
            return true;
        } else if (action.equals("unipro.hotkey.p3.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.p3.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if(action.equals("unipro.hotkey.ptt.long")) {
            return true;
        } else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("unipro.hotkey.vb.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.vb.long")) {
            // A long VB press replays the last voice message; a short one opens the device
            // settings on release.
            isShortPress = false;
            service.playLastVoice();
            return true;
        } else if (action.equals("unipro.hotkey.vb.up")) {
            if (isShortPress) {
                AndroidUtil.openUniproSetting(context);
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
            // A short SOS press speaks the group and then the battery level; a long one sends SOS
            // data instead.
            if (isShortPress) {
                service.voiceGroup(true);
                service.voiceBattery(false);
            }
            return true;
        } else if (action.equals("unipro.hotkey.down.dpad.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.down.dpad.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.down.dpad.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.up.dpad.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.up.dpad.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.up.dpad.up")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event){
        // Key codes 260 and 265 are consumed for every action, down and up alike; all other keys
        // return false.
        if (event.getKeyCode() == 260) {
            return true;
        } else if (event.getKeyCode() == 265) {
            return true;
        }
        return false;
    }
}
