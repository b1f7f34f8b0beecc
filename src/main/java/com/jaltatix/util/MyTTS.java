/*
 * Speaks prompt text through Android TextToSpeech and reports playback to the PocService. The
 * instance serves as the engine's init listener and as its utterance progress listener. onInit
 * configures the engine, language and audio stream, and speak does nothing until that has
 * succeeded. Each utterance uses its text as its utterance id, so the callbacks hand the text back
 * to the service. onStart opens device speak under the tag MyTTS_ plus a counter, and onDone and
 * onError close the tag built from the current counter value.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;

import java.util.HashMap;
import java.util.Locale;

public class MyTTS extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    private static final String TAG = MyTTS.class.getSimpleName();
    private PocService service;
    private TextToSpeech tts;
    private boolean initSuccess = false;
    private int count;
    private String lastText;

    public MyTTS(PocService service) {
        this.service = service;
        try {
            tts = new TextToSpeech(service, this);
        } catch (Exception e) {
            Log.i(TAG, "new TextToSpeech:" + e.getMessage());
        }
    }

    @Override
    public void onInit(int status) {
        Log.i(TAG, "onInit:" + status);

        // Runs only on success: prefers the Google engine when it is installed, applies the app's
        // locale, and on API 21 and above routes speech to the configured legacy stream type.
        if (status == TextToSpeech.SUCCESS) {
            initSuccess = true;

            if (AndroidUtil.isPackageExist(service, "com.google.android.tts")) {
                tts.setEngineByPackageName("com.google.android.tts");
            }

            Locale locale = AndroidUtil.getLocale(service);
            Log.i(TAG, "getLocale:" + locale);
            tts.setLanguage(locale);
            tts.setOnUtteranceProgressListener(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setLegacyStreamType(Config.getCurrentStreamType(service));

                tts.setAudioAttributes(builder.build());
            }

            Log.i(TAG, "onInit:PackageName:" + tts.getDefaultEngine());
        }
    }

    public void speak(String text, boolean interrupt) {
        // Returns without speaking for empty text or when silent prompts are configured. For the
        // iPTT version with Bluetooth connected, audio switches to communication mode and SCO
        // before the init check, so that routing happens even when speech is then skipped.
        if (TextUtils.isEmpty(text)) return;
        if (Config.needSilentPrompt()) return;

        if (Config.IsVersionType(Config.Version_iPTT)) {
            try {
                if (BluetoothUtil.isBluetoothConnected(service)) {
                    AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.i(TAG, "speak:" + text);

        if (!initSuccess || tts == null) return;

        HashMap<String, String> myHashAlarm = new HashMap();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);

        float stereoVolume = Config.getVoiceStereoVolume(service);
        Log.i(TAG, "tts.volume:" + stereoVolume);

        // The engine takes the volume as a string, so for example 0.5f is passed as "0.5".
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, stereoVolume + "");


        // An interrupt flushes the queue. If something is still speaking, its end is reported and
        // its device tag closed here, using lastText and the current count. Without interrupt, the
        // text is queued behind pending speech.
        if (interrupt) {
            Log.i(TAG, "tts.isSpeaking:" + tts.isSpeaking());
            if (tts.isSpeaking()) {
                service.onPlayTTSEnd(lastText);
                service.closeDeviceSpeak("MyTTS_" + count);
            }
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_ADD, myHashAlarm);
        }

        Log.i(TAG, "speak end");
    }

    public void stop() {
        Log.i(TAG, "stop");
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * After this, tts is null, so speak returns early.
     */
    public void destroy() {
        Log.i(TAG, "destroy");
        tts.stop();
        tts.shutdown();
        tts = null;
    }

    @Override
    public void onDone(String utteranceId) {
        Log.i(TAG, "onDone:" + utteranceId);
        Log.i(TAG, "onDone:tts.isSpeaking:" + tts.isSpeaking());
        service.onPlayTTSEnd(utteranceId);
        service.closeDeviceSpeak("MyTTS_" + count);
        service.onVoiceRealPlayEnd(utteranceId);
    }

    @Override
    public void onError(String utteranceId) {
        Log.i(TAG, "onError:" + utteranceId);
        service.onPlayTTSEnd(utteranceId);
        service.closeDeviceSpeak("MyTTS_" + count);
    }

    @Override
    public void onStart(String utteranceId) {
        Log.i(TAG, "onStart:" + utteranceId);
        // The counter advances once per started utterance. onDone and onError close the tag for
        // the current count, which matches the one opened here while utterances play one at a
        // time.
        lastText = utteranceId;
        count++;
        service.openDeviceSpeak("MyTTS_" + count);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public boolean isLanguageAvailable(Locale locale) {
        int isLanguageAvailable = tts.isLanguageAvailable(locale);

        Log.i(TAG, "isLanguageAvailable:" + isLanguageAvailable);

        // Only missing data or an unsupported language counts as unavailable; every other result
        // returns true.
        if (isLanguageAvailable == TextToSpeech.LANG_MISSING_DATA ||
                isLanguageAvailable == TextToSpeech.LANG_NOT_SUPPORTED) {
            return false;
        }

        return true;
    }

    public boolean isLanguageAvailable() {
        Locale locale = AndroidUtil.getLocale(service);
        return isLanguageAvailable(locale);
    }

    public boolean isPlaying() {
        return tts.isSpeaking();
    }
}
