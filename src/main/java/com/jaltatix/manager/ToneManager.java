/*
 * Plays short or long tones through a ToneGenerator that is rebuilt before every tone, using the
 * stream type and tone volume currently held by Config. playShortTone and playLongTone only choose
 * a duration and hand off to playTone, which skips the tone when the service is muted or silent
 * prompts are on, records the start time, starts the tone, then opens the device speaker and posts
 * the callback that closes it. isPlayingTone answers from that recorded time, and a static lock
 * keeps tone playing and generator rebuilding from overlapping.
 */
package com.jaltatix.manager;

import android.media.ToneGenerator;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;

public class ToneManager {

    private static final String TAG= ToneManager.class.getSimpleName();

    private ToneGenerator toneGenerator;
    private PocService service;
    private int lastToneVolume;
    private long  lastPlayToneTime=0;
    public static final int Tone_Duration_short =60;
    public static final int Tone_Duration_long =200;

    private static ToneManager instance;
    private ToneManager(PocService service) {
        this.service=service;
    }

    /**
     * The first call creates the instance with whatever service it gets; later calls with a
     * non-null service replace the held one, while passing null just returns the existing
     * instance.
     */
    public static ToneManager getInstance(PocService service){
        if(instance==null){
            instance=new ToneManager(service);
        }else if(service!=null){
            instance.service=service;
        }
        return instance;
    }

    /**
     * The short duration is 60 ms, raised to 80 ms on devices that report one particular
     * manufacturer string.
     */
    public void playShortTone(int toneType,boolean isTest) {
        int toneDuration=Tone_Duration_short;
        if(Build.MANUFACTURER.equals("AGM")){
            toneDuration=80;
        }
        playTone(toneType,toneDuration,isTest);
    }
    public void playShortTone(int toneType) {
        playShortTone(toneType,false);
    }

    public void playLongTone(int toneType,boolean isTest) {
        playTone(toneType,Tone_Duration_long,isTest);
    }
    public void playLongTone(int toneType) {
        playLongTone(toneType,false);
    }

    /**
     * Java monitors are reentrant, so playTone can call reCreateToneGenerator while already
     * holding this lock.
     */
    private static Object mToneGeneratorLock=new Object();
    public void playTone(int toneType,int duration ,boolean isTest) {
        synchronized (mToneGeneratorLock){
            try{
                // A test tone bypasses both the mute and the silent-prompt checks, so it plays
                // even when normal prompts are suppressed.
                if((service.isMuted()||Config.needSilentPrompt())&&!isTest){
                    return;
                }
                // Rebuilding on every tone picks up any change to stream type or volume made since
                // the last one.
                reCreateToneGenerator();
                Log.e(TAG, "startTone：" + duration);
                // The timestamp is taken just before the tone starts, and isPlayingTone measures
                // from it.
                lastPlayToneTime=System.currentTimeMillis();
                toneGenerator.startTone(toneType, duration);
                service.openDeviceSpeak("PLAYONCE");
                service.postCloseDeviceSpeakCallBack();
            }catch (Exception e){
                Log.e(TAG,"Exception:"+e.getMessage());
            }
        }
    }


    public void reCreateToneGenerator() {
        synchronized (mToneGeneratorLock) {
            Log.i(TAG, "reCreateToneGenerator");
            // The old generator is released before a new one is created, so only one generator is
            // held at a time.
            if (toneGenerator != null) {
                toneGenerator.release();
                toneGenerator = null;
            }
            int Stream=Config.getCurrentStreamType(service);
            toneGenerator = new ToneGenerator(Stream, Config
                    .getToneVolume(service));
            lastToneVolume=Config
                    .getToneVolume(service);
        }
    }

    /**
     * Reports true for 500 ms after the last tone started, whatever its duration: a start at
     * t=1000 gives true at 1400 (400 ms) and false at 1500; before any tone, the start time 0
     * makes the interval huge.
     */
    public boolean isPlayingTone() {
        long intervalTime=System.currentTimeMillis()-lastPlayToneTime;
        return  intervalTime<500;
    }
}
