/*
 * Turns text into synthesized audio through the PocService encoder and passes the bytes to the
 * service for playback. Each speak call first sets volume, speed, pitch and style on the service.
 * It then encodes into a reused buffer and passes a copy cut to the returned length.
 */
package com.jaltatix;

import android.text.TextUtils;

import com.jaltatix.common.Config;
import com.jaltatix.util.Log;

public class Tts {

    private final static String TAG = "Tts";

    private static final int TTS_SPEED_MAX = 32767;
    private static final int TTS_SPEED_MIN = -32768;
    private static final int TTS_SPEED_NORMAL = 0;
    /**
     * Default speed is 6553 (65535 / 10); it is static, so the constructor's reset to 0 applies to
     * every instance.
     */
    private static int TTS_SPEED = 65535 / 10;

    private static final int TTS_VOLUME_MAX = 32767;
    private static final int TTS_VOLUME_MIN = -32768;
    private static final int TTS_VOLUME_NORMAL = 0;
    private static int TTS_VOLUME = TTS_VOLUME_NORMAL;

    private static final int TTS_PITCH_MAX = 32767;
    private static final int TTS_PITCH_MIN = -32768;
    private static final int TTS_PITCH_NORMAL = 0;
    private static int TTS_PITCH = TTS_PITCH_NORMAL;

    private static final int TTS_SPEAK_STYLE_NORMAL = 0;
    private static final int TTS_SPEAK_STYLE_PLAIN = 1;
    private static final int TTS_SPEAK_STYLE_VIVID = 2;
    private static final int TTS_SPEAK_STYLE_CLEAR = -1;
    private static int TTS_SPEAK_STYLE = TTS_SPEAK_STYLE_NORMAL; //合成的发音风格， 0 ：普通音色，1：播音员平和，2：播音员生动
    private PocService service;
    private static final int TTS_MAX = 960000;
    /**
     * Fixed-size output buffer reused by every call; EncodeTTS reports how many bytes of it hold
     * audio.
     */
    private byte[] data = new byte[TTS_MAX];

    public Tts(PocService pocService){
        service = pocService;
        if(Config.isBeifengDevice()){
            TTS_SPEED = 0;
        }

    }

    public void speak(String text, boolean isVoicePlay){
        speak(text, isVoicePlay, null);
    }

    public void speak(String text, boolean isVoicePlay, String displayContent) {

        if (TextUtils.isEmpty(text))
            return;
        Log.e(TAG, "speak："+ text);
        String speech = text;

        // A "speed:<fraction>;content:<text>" string overrides the speed: "speed:0.5;content:hi"
        // gives (int)(0.5 * 32767) = 16383 and speaks "hi"; only text up to the next semicolon is
        // kept.
        if(text.contains("speed:") && text.contains(";content:")){
            String[] texts = text.split(";");
            float percent = Float.valueOf(texts[0].replace("speed:", ""));

            service.SetAttributes(TTS_VOLUME, (int)(percent * TTS_SPEED_MAX), TTS_PITCH, TTS_SPEAK_STYLE);
            speech = texts[1].replace("content:", "");
        }else{
            service.SetAttributes(TTS_VOLUME, TTS_SPEED, TTS_PITCH, TTS_SPEAK_STYLE);
        }

        // Ellipses are removed and WIFI spellings are replaced with a phonetic form before
        // encoding.
        speech = speech.replace("...", "").replace("WIFI", "why fi").replace("WI-FI", "why fi").replace("WI FI", "why fi");

        int count = service.EncodeTTS(speech, speech.length(), data);

        Log.e(TAG, "speak："+ speech);
        Log.e(TAG, "count:"+ count);
        if (count > 0) {
            byte[] playData = new byte[count];
            // Only the first count bytes are copied, so playback gets its own array and never
            // holds the shared buffer; with no display text given, the spoken text is shown.
            System.arraycopy(data, 0, playData, 0, count);
            if(null == displayContent){
                displayContent = speech;
            }
            service.PlayData(playData, isVoicePlay, false, displayContent);
        }
    }
}
