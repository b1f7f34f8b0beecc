/*
 * Turns T910 extension-key and hotkey broadcasts into PocService calls and drives the red and
 * green LEDs by broadcast. The platform sends separate shortpress and longpress actions, so keys
 * react to those instead of timing presses here. updateLed picks a state from who is talking and
 * passes it to the inherited setLed.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class T910 extends DeviceHandler  {
    private static final String TAG = T910.class.getSimpleName();
    private  ZfyJWm9.LongClickCallback longClickCallback;

    public T910(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if("com.android.extKey.one.down".equals(action)) { //对讲键下
            // A stored CustomPTTKeyCode of -1 (the default when unset) means no custom key is set,
            // so this key starts talk. With a custom key set, it starts talk only when
            // Config.isT910AndDirectPTT() is true.
            int key = AndroidUtil.loadSharedPreferences(service, "CustomPTTKeyCode", -1);
            if(key<0||Config.isT910AndDirectPTT()){
                service.OnStartPtt();
            }
            return true;
        }else if("com.android.extKey.one.up".equals(action)) { //对讲键上
            // This is the same test as on key-down, so a start and its end are always paired for
            // the same configuration.
            int key = AndroidUtil.loadSharedPreferences(service, "CustomPTTKeyCode", -1);
            if(key<0||Config.isT910AndDirectPTT()){
                service.OnEndPtt();
            }
            return true;
        }else if("com.android.extKey.one.shortpress".equals(action)) { //1键点击
            return true;
        }else if("com.android.extKey.one.longpress".equals(action)) { //1键长按
            return true;
        }else if("com.android.extKey.two.shortpress".equals(action)) { //2键点击
            // A click on key 2 calls playNextVoiceInNumber(10).
            service.playNextVoiceInNumber(10);
            return true;
        }else if("com.android.extKey.two.down".equals(action)) { //2键按下
            return true;
        }else if("com.android.extKey.two.longpress".equals(action)) { //2键长按
            return true;
        }else if("com.android.extKey.two.up".equals(action)) { //2键抬起
            return true;
        }else if("com.android.extKey.three.down".equals(action)) { //3键
            // The flag is set here, but the short or long response comes from the separate
            // shortpress and longpress actions below.
            isShortPress = true;
            return true;
        }else if("com.android.extKey.three.shortpress".equals(action)) { //短按
            service.voiceNameAndGroup(true);
            return true;
        }else if("com.android.extKey.three.longpress".equals(action)) { //长按

            service.voiceBattery(true);
            return true;
        }else if("com.android.extKey.three.up".equals(action)) { //3键
            return true;
        }else if("com.android.extKey.sos.down".equals(action)) { //sos
            return true;
        }else if("com.android.extKey.sos.longpress".equals(action)) { //sos长按
            // SOS is sent only on the long-press action, and never in VERSION_BlackBGNextel
            // builds.
            if(!Config.IsVersionType(Config.VERSION_BlackBGNextel)){
                service.sendSOSData();
            }
            return true;
        }else if("com.android.extKey.sos.up".equals(action)) { //sos up
            return true;
        }else if("com.dfl.a9.camdown".equals(action)) { //相机键按下
            return true;
        }else if("com.dfl.a9.camup".equals(action)) { //相机键抬起
            return true;
        }else if("alk.hotkey.channel".equals(action)) {
            // A missing "key" extra gives 0, so no group is entered.
            int key = intent.getIntExtra("key",0);

            // Maps the key code to a group number. Codes of 188 and up lose 175 (188 gives 13),
            // codes 131 to 187 lose 130 (131 gives 1), and lower codes stay as they are. Only a
            // positive result enters a group.
            if(key>=188){
                key-=175;
            }else if(key>=131){
                key-=130;
            }
            if (key > 0) {
                service.EnterGroup(key);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        // Only status 1 turns the LED on; any other value sends the off broadcast.
        if(status==1){
            AndroidUtil.sendBroadcast(service, "com.myt.redled.on");
        }else{
            AndroidUtil.sendBroadcast(service, "com.myt.redled.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if(status==1){
            AndroidUtil.sendBroadcast(service, "com.myt.greenled.on");
        }else{
            AndroidUtil.sendBroadcast(service, "com.myt.greenled.off");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // Own speech wins over others: 2 when only this user speaks, 1 when the speaker list is
        // not empty, otherwise 0.
        if(service.isOnlySelfSpeaker()){
            Log.i(TAG,"updateLed:self talk");
            return setLed(2);
        }else if(service.getSpeakerIds().size()>0){
            Log.i(TAG,"updateLed:other talk");
            return setLed(1);
        }else{
            Log.i(TAG,"updateLed:OFF");
            return setLed(0);
        }
    }


}
