/*
 * Catches hardware key events through the accessibility service and rebroadcasts them as app
 * actions: PTT down and up, SOS, and replay of the last voice message. Device-specific keys are
 * checked first, then the PTT, SOS and last-voice key codes the user set in shared preferences,
 * then generic PTT keys. Returning true consumes the key so the system does not see it, and false
 * lets it pass on. Every accessibility event also refreshes the service's last-activity time.
 */
package com.jaltatix;

import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class  MyAccessibilityService extends BaseAccessibilityService{

    private static final String TAG = MyAccessibilityService.class.getSimpleName();

    /**
     * Made when the service is constructed, so it posts to the looper of the thread that built it;
     * it runs the delayed SOS broadcast.
     */
    private Handler handler = new Handler();
    private SOSCallback sosCallback = new SOSCallback();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Log.i(TAG, "onAccessibilityEvent:" + event);
        super.onAccessibilityEvent(event);
        if(PocService.Self!=null){
            PocService.Self.setDeviceLastActionTime();
        }
    }

    @Override
    public void onInterrupt() {
        super.onInterrupt();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
    }

    /*
     * 按键回调
     * */
    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        super.onKeyEvent(event);
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();
        Log.i(TAG, "keyCode:"+keyCode+"action:"+keyAction);

        // Read on every key event, so a change in settings applies at once. The default of -1
        // matches no key code, so a key that is not set never fires.
        int customPttKeyCode=AndroidUtil.loadSharedPreferences(this, "CustomPTTKeyCode",-1);
        int customSosKeyCode=AndroidUtil.loadSharedPreferences(this, "CustomSOSKeyCode",-1);
        int customLastVoiceKeyCode=AndroidUtil.loadSharedPreferences(this, "CustomLastVoiceKeyCode",-1);

        if (Config.isEvdenorDevice()) {
            if (keyCode == KeyEvent.KEYCODE_F11 || keyCode == KeyEvent.KEYCODE_F12) {//141/142
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.down");
                } else if (keyAction == KeyEvent.ACTION_UP) {
                    AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.up");
                }
                return true;
            }
        }else{
            if(Build.MODEL.equals( "tvz580")){
                // Camera key up takes a photo but is not consumed, so the event still goes through
                // the checks below.
                if (keyCode == KeyEvent.KEYCODE_CAMERA && keyAction == KeyEvent.ACTION_UP) {//27
                    if(PocService.Self!=null) {
                        PocService.Self.takePhoto();
                    }
                }
            }
        }

        // The custom keys are checked in this order, so if two settings hold the same code the
        // earlier one wins. For example, if PTT and SOS are both set to 24, only PTT is sent.
        if(keyCode==customPttKeyCode){
            if (keyAction == KeyEvent.ACTION_DOWN) {
                AndroidUtil.sendBroadcast(this,"android.intent.action.PTT.down");
            }else if(keyAction == KeyEvent.ACTION_UP){
                AndroidUtil.sendBroadcast(this,"android.intent.action.PTT.up");
            }
            return true;
        }else if(keyCode==customSosKeyCode){
            if (keyAction == KeyEvent.ACTION_DOWN) {
                // Repeats of a held key are consumed without posting again, so only the first down
                // arms the timer. Worked: held for 2 s, SOS fires at 1.5 s; released after 1 s,
                // the up removes the callback and nothing is sent.
                if(event.getRepeatCount()>0){//避免long click重复发送
                    return true;
                }
                handler.postDelayed(sosCallback, 1500);
            } else if (keyAction == KeyEvent.ACTION_UP) {
                handler.removeCallbacks(sosCallback);
            }
            return true;
        }else if(keyCode==customLastVoiceKeyCode){
            if(keyAction == KeyEvent.ACTION_UP){
                AndroidUtil.sendBroadcast(this, "com.jaltatix.voice.last");
            }
            return true;
        }
        // Generic PTT keys are handled only when Config enables it, and only after the custom keys
        // above, so a custom key set to the same code takes precedence.
        if (Config.handleOtherPTTKeyCode()) {//处理其他 PTTKeyCode
            if (AndroidUtil.IsPTTKey(keyCode)) {
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.down");
                } else if (keyAction == KeyEvent.ACTION_UP) {
                    AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.up");
                }
                return true;
            }
        }

        // 79 is the headset hook key. It is turned into PTT broadcasts but not consumed, so the
        // event still reaches the system.
        if(79 == keyCode){
            if (keyAction == KeyEvent.ACTION_DOWN) {
                AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.down");
            }else if(keyAction == KeyEvent.ACTION_UP){
                AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.up");
            }
        }

        return false;
    }

    class SOSCallback implements Runnable {
        @Override
        public void run() {
            AndroidUtil.sendBroadcast(MyAccessibilityService.this, "android.intent.action.SOS");
        }
    }


}
