/*
 * Routes audio to a Bluetooth headset whenever one is connected and back to normal output when it
 * disconnects. setBluetoothPlay picks the direction, and the open and close paths set
 * AudioManager's SCO state and mode. Each then moves the speech engine, the engine's audio track
 * and the sound pool to the matching stream. Config.CurrentStreamType records the stream in use so
 * those three are rebuilt only when it changes; the SCO interface methods do nothing in this
 * class.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.tts.client.SpeechSynthesizer;
import com.jaltatix.PocEngine;
import com.jaltatix.common.Config;
import com.jaltatix.manager.SoundPlayManager;

//蓝牙一连接就使用蓝牙播放
public class SetBluetoothTypeOne implements SetBluetooth {

    public void setBluetoothPlay(Context context) {
        boolean bluetoothPlay = BluetoothUtil.isBluetoothConnected(context);
        boolean isBluetoothOn = BluetoothUtil.isBluetoothScoOn(context);
        // When a device is connected and SCO is already on, nothing changes; only a disconnect
        // triggers closing.
        if (bluetoothPlay && !isBluetoothOn) {
            openBluetoothPlay(context);
        } else if (!bluetoothPlay) {
            closeBluetoothPlay(context);
        }
    }

    public void openBluetoothPlay(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setBluetoothScoOn(true);
        audioManager.startBluetoothSco();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
        // Avoids recreating the audio track and sound pool when they are already on the voice-call
        // stream.
        if (Config.CurrentStreamType != AudioManager.STREAM_VOICE_CALL) {
            SpeechSynthesizer.getInstance().setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            PocEngine.CreateAudioTrack(AudioManager.STREAM_VOICE_CALL);
            SoundPlayManager.getInstance(context).createSoundPool(AudioManager.STREAM_VOICE_CALL);
            Config.CurrentStreamType = AudioManager.STREAM_VOICE_CALL;
        }
    }

    public void closeBluetoothPlay(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        Boolean earMode = AndroidUtil.loadSharedPreferences(context, "EarMode", false);
        // With the EarMode preference on, the current audio mode and speakerphone state are left
        // unchanged.
        if (!earMode) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        // Restores the configured stream, using the same rebuild-on-change rule as when opening.
        if (Config.CurrentStreamType != Config.getStreamType()) {
            SpeechSynthesizer.getInstance().setAudioStreamType(Config.getStreamType());
            PocEngine.CreateAudioTrack(Config.getStreamType());
            SoundPlayManager.getInstance(context).createSoundPool(Config.getStreamType());
            Config.CurrentStreamType = Config.getStreamType();
        }
    }

    @Override
    public void openBluetoothSco(Context context) {

    }

    @Override
    public void closeBluetoothSco(Context context) {

    }
}
