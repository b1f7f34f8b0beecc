/*
 * Routes a handset's SOS, VB, menu and home hotkey broadcasts to service actions. The inherited
 * isShortPress flag tells a short press (down then up) from a long one, because a long broadcast
 * in between clears it. The menu key behaves differently when Config.isSOLIDNETSimple() is true.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

public class DJ035 extends DeviceHandler {

    public DJ035(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.sos.down")) {
            // the press is noted but not reported as handled
            isShortPress = true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {
            // A short SOS press speaks the current group and then switches to the group view.
            if(isShortPress){
                service.voiceGroup(true);
                service.changeShowType(PocService.ShowGroup);
            }
            return true;
        } else if (action.equals("unipro.hotkey.vb.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.vb.long")) {
            // A long VB press opens the message view if the main view exists, then clears the flag
            // so that the following up does nothing.
            if(service.getMainView()!=null)
                service.getMainView().showMessageView();
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.vb.up")) {
            if(isShortPress){
                service.changeShowType(PocService.ShowBuddy);
            }
            return true;
        } else if (action.equals("unipro.hotkey.menu.down")) {
            isShortPress=true;
            return true;
        } else if (action.equals("unipro.hotkey.menu.long")) {
            // Outside simple mode the flag is left set here, so the release that follows still
            // opens the device settings.
            if(Config.isSOLIDNETSimple()){
                isShortPress=false;
                if(service.getMainView()!=null)
                    service.getMainView().showSimpleSetting(null);
            }
            return true;
        } else if (action.equals("unipro.hotkey.menu.up")) {
            // In simple mode, a short press opens the device settings and a long one the simple
            // settings. Otherwise every release opens the device settings.
            if(Config.isSOLIDNETSimple()){
                if(isShortPress){
                    AndroidUtil.openUniproSetting(context);
                }
            }else{
                AndroidUtil.openUniproSetting(context);
            }
            return true;
        } else if ("unipro.hotkey.home.down".equals(action)) {
            // Home acts on its down broadcast alone; no long or up broadcast for it is handled
            // here.
            service.showSimpleLoginView();
            return true;
        }
        return false;
    }



}
