/*
 * Turns the handset's broadcast intents into PocService calls: a channel-key broadcast steps
 * through groups according to its keycode, and PTT down and up broadcasts start and end a talk.
 * Key-up events are declined, while Do reports every action as handled.
 */
package com.jaltatix.bcreceiver;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocService;

public class TalkpodN58A extends DeviceBase{
    public TalkpodN58A(PocService serv, MyDynamicBroadcastReceiver handler){
        super(serv,handler);
    }

    @Override
    public boolean OnkeyUp(int keyCode, KeyEvent event) {
        // Every key-up event is declined by returning false.
        return false;
    }

    @Override
    public boolean Do(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.channelKey")) {
            int keycode = intent.getIntExtra("keycode",0);
            // Keycode 1 moves to the next group and 2 to the previous one. Any other value,
            // including the default 0 when the extra is absent, changes nothing, yet the intent
            // still counts as handled.
            if(keycode == 1){
                service.enterNextGroup();
            }else if(keycode == 2){
                service.enterPreviousGroup();
            }

            return true;
        }else if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        }else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
        }

        // PTT up and any unmatched action both end here, so Do never returns false.
        return true;
    }
}
