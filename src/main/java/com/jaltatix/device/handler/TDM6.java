/*
 * Handles TDM6 unipro.hotkey broadcasts. PTT starts and ends talk, the function keys change the
 * display or the group on release, and holding SOS for three seconds sends SOS data. Many down and
 * long actions, plus the android, Zello PTT and SOS actions, are consumed with no effect. Most key
 * actions are skipped in VERSION_CosmosPTT builds. updateLed reports the talk or online state by
 * broadcast instead of colour setters.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class TDM6 extends DeviceHandler  {
    private static final String TAG = TDM6.class.getSimpleName();
    /**
     * The pending SOS timer, kept so removeLongClickCallback cancels the same Runnable that was
     * posted.
     */
    private LongClickCallback longClickCallback;

    public TDM6(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG,"onReceive:"+action);
        // SOS fires from the timer, not on release: down starts a 3000 ms timer and letting go
        // early cancels it.
        if("unipro.hotkey.sos.down".equals(action)){
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }else if("unipro.hotkey.sos.up".equals(action)){
            // Releasing before three seconds removes the timer, so no SOS is sent.
            removeLongClickCallback();
            return true;
        }else if("unipro.hotkey.tid.up".equals(action)){
            // A tid release also cancels any pending timer.
            removeLongClickCallback();;
            return true;
        } else if ("unipro.hotkey.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        }else if ("unipro.hotkey.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        }else if("unipro.hotkey.ptt.long".equals(action)){
            return true;
        } else if("unipro.hotkey.f6.down".equals(action)){
            return true;
        } else if("unipro.hotkey.f6.up".equals(action)){
            // f6, f7 and f8 switch the display to the group, user and buddy lists, except in
            // CosmosPTT builds.
            if(!Config.IsVersionType(Config.VERSION_CosmosPTT)){
                service.changeShowType(PocService.ShowGroup);
            }
            return true;
        } else if("unipro.hotkey.f6.long".equals(action)){
            return true;
        } else if("unipro.hotkey.f7.down".equals(action)){
            return true;
        } else if("unipro.hotkey.f7.long".equals(action)){
            return true;
        } else if("unipro.hotkey.f7.up".equals(action)){
            if(!Config.IsVersionType(Config.VERSION_CosmosPTT)){
                service.changeShowType(PocService.ShowUser);
            }
            return true;
        } else if("unipro.hotkey.f8.down".equals(action)){
            return true;
        } else if("unipro.hotkey.f8.long".equals(action)){
            return true;
        } else if("unipro.hotkey.f8.up".equals(action)){
            if(!Config.IsVersionType(Config.VERSION_CosmosPTT)) {
                service.changeShowType(PocService.ShowBuddy);
            }
            return true;
        } else if("unipro.hotkey.help.down".equals(action)){
            return true;
        } else if("unipro.hotkey.help.long".equals(action)){
            return true;
        } else if("unipro.hotkey.help.up".equals(action)){
            // The help key steps to the next group and p2 to the previous one, both only outside
            // CosmosPTT.
            if(!Config.IsVersionType(Config.VERSION_CosmosPTT))
                service.enterNextGroup();
            return true;
        } else if("unipro.hotkey.p2.down".equals(action)){
            return true;
        } else if("unipro.hotkey.p2.long".equals(action)){
            return true;
        } else if("unipro.hotkey.p2.up".equals(action)){
            if(!Config.IsVersionType(Config.VERSION_CosmosPTT))
                service.enterPreviousGroup();
            return true;
        }else if("android.intent.action.PTT.down".equals(action)) { //对讲键下
            return true;
        }else if("android.intent.action.PTT.up".equals(action)) { //对讲键上
            return true;
        }else if("com.zello.intent.buttonSOS.down".equals(action)) { //SOS键下
            return true;
        }else if("com.zello.intent.buttonSOS.up".equals(action)) { //SOS键上
            return true;
        }else if("com.zello.ptt.down".equals(action)) { //对讲键下
            return true;
        }else if("com.zello.ptt.up".equals(action)) { //对讲键上
            return true;
        }
        return false;
    }

    @Override
    public boolean updateLed() {
        // Checks in order: own speech, then any other speaker, then online or offline. Each case
        // sends exactly one broadcast, and the method always returns true.
        if(service.isOnlySelfSpeaker()){
            Log.i(TAG,"updateLed:self talk");
            AndroidUtil.sendBroadcast(service,"android.ptt.send.start");
        }else if(service.getSpeakerIds().size()>0){
            Log.i(TAG,"updateLed:other talk");
            AndroidUtil.sendBroadcast(service,"android.ptt.recv.start");
        }else{
            if(service.isOnLine()){
                AndroidUtil.sendBroadcast(service,"android.ptt.online");
            }else{
                AndroidUtil.sendBroadcast(service,"android.ptt.offline");
            }
        }
        return true;
    }

    /**
     * 手动长按
     * @param intent
     */
    public void postDelayedLongClick(Intent intent){
        // Replaces any pending timer, so a repeated down restarts the 3000 ms wait.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback,3000);
    }

    /**
     * 清理长按
     */
    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * 长按
     */
    class LongClickCallback implements Runnable{

        private Intent intent;

        public LongClickCallback(Intent intent){
            this.intent = intent;
        }

        @Override
        public void run() {

            // Reaching this point means the key was held for the full delay.
            isShortPress = false;
            // Checks the stored intent's action so that only a held SOS key sends SOS; CosmosPTT
            // builds skip it.
            if("unipro.hotkey.sos.down".equals(intent.getAction())){
                if(!Config.IsVersionType(Config.VERSION_CosmosPTT))
                    service.sendSOSData();
            }

        }
    }

}
