/*
 * Holds the user's playback, prompt, codec, location, log and video-resolution preferences. init
 * loads each persisted value once at construction from shared preferences, and it overwrites the
 * field defaults. Each public setter updates the field, writes the preference, and reports the
 * change through service.onDataChange. enableSpeexCode also switches the service's audio format,
 * and enableLog also calls Config.SetSystemLogType. audioSource and useCameraApi2 live only in
 * memory and are neither loaded, saved nor notified.
 */
package com.jaltatix.sdk;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;

/**
 * 设置类
 */
public class PocSetting {
    private static String Tag = "PocSetting";
    private Context context;
    private PocApi service;

    /**
     * Field initializers run first and init then replaces these values, so the defaults below
     * matter only for audioSource and useCameraApi2, which init does not load.
     */
    boolean enableSpeexCode = false;
    boolean enableToast = true;
    boolean enableTTS = true;
    boolean enablePlay = true;
    boolean enableSound = true;
    boolean enableVideoSound = true;
    boolean enableLocation = true;
    boolean enableLog=true;
    int audioSource = MediaRecorder.AudioSource.MIC;
    int VideoCallResolution;
    int VideoUploadResolution;

    boolean useCameraApi2 = true;


    protected PocSetting(Context context, PocApi service) {
        this.context = context;
        this.service = service;
        init();
    }

    private void init() {
        Log.i(Tag, "init");

        // Several preference names ("Speex", "VoiceBroadcast", "SpeechPromptingStart") differ from
        // the notification keys, so the matching setters must save under the same literal strings
        // for values to survive a restart.
        this.enableSpeexCode = AndroidUtil.loadSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
        this.enableTTS = AndroidUtil.loadSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
        this.enableToast = AndroidUtil.loadSharedPreferences(context, Constant.EnableToast, Constant.getDefaultEnableToast());
        this.enablePlay = AndroidUtil.loadSharedPreferences(context, Constant.EnablePlay, Constant.getDefaultEnablePlay());
        this.enableSound = AndroidUtil.loadSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
        this.enableVideoSound = AndroidUtil.loadSharedPreferences(context, Constant.EnableVideoSound, Constant.getDefaultEnableVideoSound());
        this.enableLocation = AndroidUtil.loadSharedPreferences(context, PocConstant.EnableLocation, Constant.getDefaultEnableLocation());
        // The log flag is stored as an int: 1 gives true and any other value gives false.
        // enableLog writes 1 or 0 back.
        this.enableLog=AndroidUtil.loadSharedPreferences(context, "SystemLogType", Integer.valueOf(Constant.getDefaultSystemLogType()))==1;
        // Stored resolutions are loaded without the 320/480/720/1080 check that the setters apply.
        this.VideoCallResolution=AndroidUtil.loadSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
        this.VideoUploadResolution=AndroidUtil.loadSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
        Log.i(Tag, "init:enableSpeexCode:" + enableSpeexCode);
        Log.i(Tag, "init:enableTTS:" + enableTTS);
        Log.i(Tag, "init:enableToast:" + enableToast);
        Log.i(Tag, "init:enablePlay:" + enablePlay);
        Log.i(Tag, "init:enableSound:" + enableSound);
    }

    public void enableSpeexCode(boolean enable) {
        Log.i(Tag, "enableSpeexCode:" + enable);
        this.enableSpeexCode = enable;
        AndroidUtil.saveSharedPreferences(context, "Speex", enable);
        service.onDataChange(PocConstant.EnableSpeexCode, enable);

        // true selects audio format 0 and false selects 1.
        service.setAudioFormat(enable ? 0 : 1);
    }

    public void enableToast(boolean enable) {
        Log.i(Tag, "enableToast:" + enable);
        this.enableToast = enable;
        AndroidUtil.saveSharedPreferences(context, Constant.EnableToast, enable);
        service.onDataChange(PocConstant.EnableToast, enable);
    }

    public void enableTTS(boolean enable) {
        Log.i(Tag, "enableTTS:" + enable);
        this.enableTTS = enable;
        AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", enable);
        service.onDataChange(PocConstant.EnableTTS, enable);
    }

    public void enablePlay(boolean enable) {
        Log.i(Tag, "enablePlay:" + enable);
        this.enablePlay = enable;
        AndroidUtil.saveSharedPreferences(context, Constant.EnablePlay, enable);
        service.onDataChange(PocConstant.EnablePlay, enable);
    }

    public void enableSound(boolean enable) {
        Log.i(Tag, "enableSound:" + enable);
        this.enableSound = enable;
        AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", enable);
        // Both the start and end prompt preferences are written, while init reads only the start
        // one. They stay equal only as long as they are changed solely here.
        AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", enable);
        service.onDataChange(PocConstant.EnableSound, enable);
    }

    public void enableVideoSound(boolean enable) {
        Log.i(Tag, "enableVideoSound:" + enable);
        this.enableVideoSound = enable;
        AndroidUtil.saveSharedPreferences(context, Constant.EnableVideoSound, enable);
        // Uses a literal key because PocConstant defines none for video sound.
        service.onDataChange("EnableVideoSound", enable);
    }

    public void enableLocation(boolean enable) {
        Log.i(Tag, "enableLocation:" + enable);
        this.enableLocation = enable;
        AndroidUtil.saveSharedPreferences(context, Constant.EnableLocation, enable);
        service.onDataChange(PocConstant.EnableLocation, enable);
    }

    /**
     * Only 320, 480, 720 and 1080 are accepted. Example: 540 notifies the String "Setup failed"
     * and leaves both the field and the stored preference unchanged.
     */
    public void setVideoCallResolution(int resolution) {
        if (resolution != 320 && resolution != 480 && resolution != 720 && resolution != 1080) {
            service.onDataChange(PocConstant.VideoCallResolution, "Setup failed");
            return;
        }
        Log.i(Tag, "setVideoCallResolution:" + resolution);
        this.VideoCallResolution = resolution;
        AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", VideoCallResolution);
        service.onDataChange(PocConstant.VideoCallResolution, VideoCallResolution);
    }

    public void setVideoUploadResolution(int resolution) {
        if (resolution != 320 && resolution != 480 && resolution != 720 && resolution != 1080) {
            service.onDataChange(PocConstant.VideoUploadResolution, "Setup failed");
            return;
        }
        Log.i(Tag, "setVideoUploadResolution:" + resolution);
        this.VideoUploadResolution = resolution;
        AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", VideoUploadResolution);
        service.onDataChange(PocConstant.VideoUploadResolution, VideoUploadResolution);
    }

    public void enableLog(boolean enable) {
        Log.i(Tag, "enableLog:" + enable);
        this.enableLog = enable;
        // The preference is persisted before Config.SetSystemLogType is called; that call receives
        // only the context, not the new value.
        AndroidUtil.saveSharedPreferences(context, "SystemLogType", enable?1:0);
        Config.SetSystemLogType(context);
        service.onDataChange(PocConstant.EnableLog, enable);
    }

    public int getAudioSource() {
        return audioSource;
    }

    /**
     * No validation, persistence or notification; the value resets to MIC on each construction.
     */
    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public boolean isUseCameraApi2() {
        return useCameraApi2;
    }

    public void setUseCameraApi2(boolean useCameraApi2) {
        this.useCameraApi2 = useCameraApi2;
    }
}
