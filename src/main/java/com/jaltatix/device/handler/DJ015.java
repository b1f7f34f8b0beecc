/*
 * Handles a handset's hotkey broadcasts and key events. Each P1/P2 hotkey arrives as down, long
 * and up broadcasts. Down sets the inherited isShortPress flag, long clears it and runs the long
 * action, and up runs the short action only if no long broadcast came in between. handleKey reacts
 * to key releases only: it feeds digits into the user list filter and turns dpad left/right into
 * joining the previous or next group.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;

public class DJ015 extends DeviceHandler {
    public DJ015(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {

        // isShortPress is one field shared by every key, so a down of one key followed by the up
        // of another still counts as a short press.
        if (action.equals("unipro.hotkey.p2.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.p2.long")) {
            isShortPress = false;
            service.voiceAccount(true);
            service.voiceBattery(false);
            return true;
        } else if (action.equals("unipro.hotkey.p2.up")) {
            if(isShortPress){
               service.changeShowType(PocService.ShowGroup);
            }
            return true;
        } else if (action.equals("unipro.hotkey.p1.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.p1.long")) {
            isShortPress = false;
            service.changeShowType(PocService.ShowUser);
            return true;
        } else if (action.equals("unipro.hotkey.p1.up")) {
            if(isShortPress){
                service.changeShowType(PocService.ShowBuddy);
            }
            return true;
        } else if (action.equals("unipro.hotkey.sos.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.menu.down")) {
            // Settings open on the press itself, because no long or up menu broadcast is handled.
            // Nothing opens when the main view is null, but the broadcast is still consumed.
            if(service.getMainView()!=null)
                service.getMainView().openSettings(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event){
        // Only ACTION_UP is examined, so every ACTION_DOWN returns false.
        if(event.getAction()==KeyEvent.ACTION_UP){
            if(event.getKeyCode()>=KeyEvent.KEYCODE_0 && event.getKeyCode()<=KeyEvent.KEYCODE_9 && !(event.getKeyCode()==KeyEvent.KEYCODE_9 && Config.isGP700YModel() && PocService.ShowType!=PocService.ShowBuddy && PocService.ShowType!=PocService.ShowUser)){
                // Digits feed the user list filter only in show type 2 or 3; otherwise they are
                // not handled, except 9 on the GP700Y, which opens the settings below.
                if((PocService.ShowType==PocService.ShowBuddy || PocService.ShowType==PocService.ShowUser) && service.getMainView()!=null){
                    // Key codes 0–9 are consecutive, so the offset from KEYCODE_0 gives the digit:
                    // KEYCODE_7 minus KEYCODE_0 is 7, and '0' + 7 is '7'.
                    char numberChar=(char)((int)'0'+(event.getKeyCode()-KeyEvent.KEYCODE_0));
                    service.getMainView().addUserListFilterCode(numberChar);
                    return true;
                }
            }else{
                // This branch is reached by non-digit keys, and by 9 on the GP700Y outside the
                // buddy and user views.
                if(event.getKeyCode()==KeyEvent.KEYCODE_F2){
                    service.changeShowType(PocService.ShowUser);
                    return true;
                }else if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT){
                    // Left/right are consumed even when the Wi-Fi or Pinyin manager view is
                    // current; in that case they skip the group change.
                    if(!(service.getMainView()!=null && (service.getMainView().currentIsWifiManagerView() || service.getMainView().currentIsPinYinManagerView()))){
                        service.enterPreviousGroup();
                    }
                    return true;
                }else if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                    if(!(service.getMainView()!=null && (service.getMainView().currentIsWifiManagerView() || service.getMainView().currentIsPinYinManagerView()))){
                        service.enterNextGroup();
                    }
                    return true;
                }else if(event.getKeyCode()==KeyEvent.KEYCODE_9){
                    if(service.getMainView()!=null && Config.isGP700YModel()){
                        service.getMainView().openSettings(null);
                    }
                }
            }
        }
        return false;
    }
}
