/*
 * Handles a handset whose buttons arrive as GLOBAL_BUTTON broadcasts carrying a KeyEvent, plus F5
 * and F6 key events. Keys 266 and 265 act as PTT, and four quick releases send SOS, with a delayed
 * runnable on the service handler resetting the count. F7 tells a short press from a one-second
 * hold through a second delayed runnable. F5 and F6 use the key repeat count to detect long
 * presses. All of these keys share the isShortPress flag.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.sdk.PocConstant;

public class JJCCN96 extends DeviceHandler {

    private static final String TAG = JJCCN96.class.getSimpleName();

    public JJCCN96(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG,"onReceive:"+action);
        if("android.intent.action.GLOBAL_BUTTON".equals(action)){
            AndroidUtil.LogIntent(intent);
            KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            int keyCode = keyEvent.getKeyCode();
            int keyAction = keyEvent.getAction();
            Log.i(TAG, "GLOBAL_BUTTON:keyCode:" + keyCode);
            Log.i(TAG, "GLOBAL_BUTTON:keyAction:" + keyAction);
            if(keyCode == 266 || keyCode == 265){
                if(keyAction == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                }else if(keyAction == KeyEvent.ACTION_UP){
                    service.OnEndPtt();
                    // Every release counts and posts an 800 ms reset without removing earlier
                    // ones, so the count returns to zero 800 ms after the first release in a
                    // burst. Example: releases at 0, 300, 600 and 700 ms reach 4 and send SOS. If
                    // the fourth comes at 900 ms instead, the reset at 800 ms has already run and
                    // the count is 1.
                    clickTimes++;
                    postDelayedcontinueClick(intent);
                    if(clickTimes >= 4){
                        service.sendSOSData();
                        clickTimes = 0;
                    }
                    Log.i(TAG, "clickTime" + clickTimes);
                    Log.i(TAG, "enterjjccn96");
                }
            } else if(keyCode == KeyEvent.KEYCODE_F7) {
                if(keyAction == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    // If the key is released within 1000 ms the callback is cancelled and
                    // isShortPress stays true. Otherwise the callback sends SOS and clears the
                    // flag, so the release does nothing more.
                    postDelayedLongClick(intent);
                } else if(keyAction == KeyEvent.ACTION_UP) {
                    removeLongClickCallback();
                    if(isShortPress){
                        // A short press pushes a check-in card when the user holds that privilege;
                        // otherwise it announces name, group and battery.
                        if(service.hasPrivilege(PocConstant.Privilege_ChickIn)){
                            service.pushCard(null,1);
                        }else{
                            service.voiceNameAndGroup(true);
                            service.voiceBattery(false);
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }
    private LongClickCallback longClickCallback;
    /**
     * Removes any pending callback first, so at most one hold timer is pending at a time.
     */
    public void postDelayedLongClick(Intent intent){
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback,1000);
    }
    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {

        private Intent intent;
        public LongClickCallback(Intent intent){
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag before sending SOS stops the later F7 release from also running
            // the short-press action.
            isShortPress = false;
            service.sendSOSData();
        }

    }

    /**
     * Reset to zero by the 800 ms callback and after SOS is sent.
     */
    private int clickTimes = 0;
    public void postDelayedcontinueClick(Intent intent){
        continuedClickCallback = new ContinuedClickCallback(intent);
        service.getHandler().postDelayed(continuedClickCallback,800);
    }
    private ContinuedClickCallback continuedClickCallback;

    class ContinuedClickCallback implements Runnable {

        private Intent intent;
        public ContinuedClickCallback(Intent intent){
            this.intent = intent;
        }

        @Override
        public void run() {
            clickTimes = 0;
        }

    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // On key down, repeat count 0 marks a possible short press and count 1, the first
        // auto-repeat while held, marks a long press. F5 held opens the system settings, while F6
        // held only cancels its short action. Any action other than down is treated as the
        // release.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            if(event.getKeyCode() == KeyEvent.KEYCODE_F5){
                if(event.getRepeatCount() == 0){
                    isShortPress = true;
                }else if(event.getRepeatCount() == 1){
                    isShortPress = false;
                    AndroidUtil.startActivity(service.getApplicationContext(), Settings.ACTION_SETTINGS);
                }
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_F6){
                if(event.getRepeatCount() == 0){
                    isShortPress = true;
                }else if(event.getRepeatCount() == 1){
                    isShortPress = false;
                }
                return true;
            }
        }else {
            if(event.getKeyCode() == KeyEvent.KEYCODE_F5){
                if(isShortPress){
                    // A short F5 shows the buddy list and a short F6 the group list. Both keys
                    // return true as consumed, and other keys return false to the system.
                    service.changeShowType(PocService.ShowBuddy);
                }
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_F6){
                if(isShortPress){
                    service.changeShowType(PocService.ShowGroup);
                }
                return true;
            }
        }
        return false;
    }

}
