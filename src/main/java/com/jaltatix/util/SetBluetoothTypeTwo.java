/*
 * Routes the app's audio output and voice input by whether a Bluetooth device is connected.
 * setBluetoothPlay picks openBluetoothPlay or closeBluetoothPlay. Those move the speech
 * synthesizer, the PocEngine audio track and the sound pool together onto one stream type, and
 * record that type in the shared Config.CurrentStreamType. openBluetoothSco and closeBluetoothSco
 * switch the AudioManager's SCO link, mode and speakerphone.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.tts.client.SpeechSynthesizer;
import com.jaltatix.PocEngine;
import com.jaltatix.common.Config;
import com.jaltatix.manager.SoundPlayManager;

public class SetBluetoothTypeTwo implements SetBluetooth {

    @Override
    public void setBluetoothPlay(Context context) {
        //判断蓝牙是否已连接
        boolean isBluetoothConnected = BluetoothUtil.isBluetoothConnected(context);
        Log.e("setBluetoothPlay", "isBluetoothConnected:" + isBluetoothConnected);
        if (isBluetoothConnected) {
            openBluetoothPlay(context);
        } else {
            closeBluetoothPlay(context);
        }
    }
    
    /**
     * 打开蓝牙播放
     */
    public void openBluetoothPlay(Context context) {
        Log.e("setBluetoothPlay", "openBluetoothPlay");
        // Config.CurrentStreamType guards the rebuild, so nothing is recreated when the three
        // outputs already use stream type 0. Repeated calls while connected therefore do nothing,
        // and all three outputs always change together.
        if (Config.CurrentStreamType != 0) {
            SpeechSynthesizer.getInstance().setAudioStreamType(0);
            PocEngine.CreateAudioTrack(0);
            SoundPlayManager.getInstance(context).createSoundPool(0);
            Config.CurrentStreamType = 0;
            Log.e("setBluetoothPlay", "CurrentStreamType:" + Config.CurrentStreamType);
        }
    }
    /**
     * 关闭蓝牙播放
     */
    public void closeBluetoothPlay(Context context) {
        Log.e("setBluetoothPlay", "closeBluetoothPlay");
        // The target here is the configured stream type, and the rebuild is skipped when
        // CurrentStreamType already matches it.
        if (Config.CurrentStreamType != Config.getStreamType()) {
            SpeechSynthesizer.getInstance().setAudioStreamType(Config.getStreamType());
            PocEngine.CreateAudioTrack(Config.getStreamType());
            SoundPlayManager.getInstance(context).createSoundPool(Config.getStreamType());
            Config.CurrentStreamType = Config.getStreamType();
            Log.e("setBluetoothPlay", "CurrentStreamType:" + Config.CurrentStreamType);
        }
    }

    /**
     * 打开蓝牙接收声音
     */
    @Override
    public void openBluetoothSco(Context context) {
        //判断蓝牙是否已连接
        boolean isBluetoothConnected = BluetoothUtil.isBluetoothConnected(context);
        Log.e("setBluetoothPlay", "isBluetoothConnected:" + isBluetoothConnected);
        // Without a connected device, no audio setting is changed, yet the start log is still
        // written.
        if (isBluetoothConnected) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.setBluetoothScoOn(true);  //打开SCO
            am.startBluetoothSco();//蓝牙SCO输入
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(false);
        }
        Log.e("openBluetoothSco", "start");
    }

    /**
     * 关闭SCO
     */
    @Override
    public void closeBluetoothSco(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setBluetoothScoOn(false);
        am.stopBluetoothSco();
        // The EarMode preference is read with false as its default. When it is true, closing SCO
        // leaves the mode and speakerphone state as they are.
        Boolean earMode = AndroidUtil.loadSharedPreferences(context, "EarMode", false);
        if (!earMode) {
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(true);
        }
        Log.e("closeBluetoothSco", "stop");
    }
}
