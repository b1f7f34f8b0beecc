/*
 * Controls the volume of the media, ring, alarm, voice call and system streams, the silent ringer
 * mode, speakerphone routing and wired headset detection through one AudioManager held by a lazily
 * created singleton. Each setter clamps the requested level to 0..max for its stream and can start
 * a short preview tone. A preview stops any earlier one, stores the new Ringtone in mRingtone and
 * starts a Timer that plays and then stops it; the Ringtone, Timer and task fields are shared
 * state guarded by this object's monitor. Building the instance may open the Do Not Disturb access
 * screen.
 */
package com.renrimex.system;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import java.util.Timer;
import java.util.TimerTask;

public class Volume_Manager {
    private static volatile Volume_Manager mInstance = null;

    /**
     * The Ringtone being previewed; it is replaced on each preview only after the previous one has
     * been stopped.
     */
    private Ringtone mRingtone = null;
    private AudioManager mAudioManager = null;

    /**
     * Timer and task of the current preview, both null when none runs; a task compares itself to
     * mTimeTask to tell whether it is still current.
     */
    private Timer mTimer = null;
    private TimerTask mTimeTask = null;


    private Volume_Manager(Context context) {
        getDoNotDisturb(context);
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The Context is used only by the first call, which builds the instance; later calls ignore
     * it.
     */
    static public Volume_Manager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (Volume_Manager.class) {
                if (mInstance == null) {
                    mInstance = new Volume_Manager(context);
                }
            }
        }

        return mInstance;
    }

    /* Section Media*/
    public int	getMediaMaxVolume(){
        return mAudioManager.getStreamMaxVolume(mAudioManager.STREAM_MUSIC);
    }

    public int	getMediaVolume(){
        return mAudioManager.getStreamVolume(mAudioManager.STREAM_MUSIC);
    }

    // play是否要播放铃音
    public void setMediaVolume(Context context, int vol, boolean play) {
        // Clamps into 0..max before setting, e.g. 20 with a max of 15 becomes 15 and -3 becomes 0;
        // the flags show the volume panel and play the system feedback sound, apart from the
        // optional preview below.
        int	MaxVol	= getMediaMaxVolume();
        if(vol >= MaxVol) {
            vol = MaxVol ;
        } else if(vol <= 0) {
            vol = 0;
        }
        mAudioManager.setStreamVolume(mAudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

        if (play) {
            mediaRingtonePlay(context);
        }
    }

    /**
     * Previews the default ringtone; the stop call comes first because mRingtone is overwritten
     * next, and a tone still playing could then no longer be stopped.
     */
    private void mediaRingtonePlay(final Context context) {
        // 停止之前定时器
        rintonePlayTimerStop();

        // 开始新铃音
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        Uri u = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        mRingtone = RingtoneManager.getRingtone(context, u);

        // 设置新定时器
        ringtonePlayTimerStart();
    }

    /* Section Media*/

    /* Section Ring*/
    public int	getRingMaxVolume(){
        return mAudioManager.getStreamMaxVolume(mAudioManager.STREAM_RING);
    }

    public int	getRingVolume(){
        return mAudioManager.getStreamVolume(mAudioManager.STREAM_RING);
    }

    public void setRingVolume(Context context, int vol, boolean play) {
        int	MaxVol	= getRingMaxVolume();
        if(vol >= MaxVol) {
            vol = MaxVol ;
        } else if(vol <= 0) {
            vol = 0;
        }
        // FLAG_ALLOW_RINGER_MODES lets this change also switch the ringer mode; no panel is shown.
        mAudioManager.setStreamVolume(mAudioManager.STREAM_RING, vol, AudioManager.FLAG_ALLOW_RINGER_MODES);

        if (play) {
            ringRingtonePlay(context);
        }
    }

    /* Section Ring*/

    /* Section Alarm*/
    private void alarmRingtonePlay(final Context context) {
        // 停止之前定时器
        rintonePlayTimerStop();

        // 开始新铃音
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        Uri u = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
        mRingtone = RingtoneManager.getRingtone(context, u);

        // 设置新定时器
        ringtonePlayTimerStart();
    }

    public int	getAlarmMaxVolume(){
        return mAudioManager.getStreamMaxVolume(mAudioManager.STREAM_ALARM);
    }

    public int	getAlarmVolume(){
        return mAudioManager.getStreamVolume(mAudioManager.STREAM_ALARM);
    }

    public void setAlarmVolume(Context context, int vol, boolean play) {
        int	MaxVol	= getAlarmMaxVolume();
        if(vol >= MaxVol) {
            vol = MaxVol ;
        } else if(vol <= 0) {
            vol = 0;
        }
        // Only FLAG_PLAY_SOUND is passed, so no volume panel appears for alarms.
        mAudioManager.setStreamVolume(mAudioManager.STREAM_ALARM, vol, AudioManager.FLAG_PLAY_SOUND);

        if (play) {
            alarmRingtonePlay(context);
        }
    }
    /* Section Alarm*/

    /* Section VOICE */
    private void ringRingtonePlay(final Context context) {
        // 停止之前定时器
        rintonePlayTimerStop();

        // 开始新铃音
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        // The ring volume preview uses the default notification sound, played on the music stream,
        // so its loudness follows the media level.
        Uri defRingUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        mRingtone = RingtoneManager.getRingtone(context, defRingUri);
        mRingtone.setStreamType(AudioManager.STREAM_MUSIC);

        // 设置新定时器
        ringtonePlayTimerStart();
    }

    public int	getVoiceMaxVolume() {
        return mAudioManager.getStreamMaxVolume(mAudioManager.STREAM_VOICE_CALL);
    }

    public int	getVoiceVolume(){
        return mAudioManager.getStreamVolume(mAudioManager.STREAM_VOICE_CALL);
    }

    public void setVoiceVolume(Context context, int vol, boolean play) {
        int	MaxVol	= getVoiceMaxVolume();
        if(vol >= MaxVol) {
            vol = MaxVol ;
        } else if(vol <= 0) {
            vol = 0;
        }
        // Flags 0 give no volume panel and no feedback sound for the call stream.
        mAudioManager.setStreamVolume(mAudioManager.STREAM_VOICE_CALL, vol, 0);

        if (play) {
            voiceRingtonePlay(context);
        }
    }

    /**
     * Same sequence as the other previews, using the default notification sound.
     */
    private void voiceRingtonePlay(final Context context) {
        // 停止之前定时器
        rintonePlayTimerStop();

        // 开始新铃音
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        Uri u = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        mRingtone = RingtoneManager.getRingtone(context, u);

        // 设置新定时器
        ringtonePlayTimerStart();
    }

    /* Section VOICE */

    /* Section System*/
    public int	getSystemMaxVolume(){
        return mAudioManager.getStreamMaxVolume(mAudioManager.STREAM_SYSTEM);
    }

    public int	getSystemVolume(){
        return mAudioManager.getStreamVolume(mAudioManager.STREAM_SYSTEM);
    }

    public void setSystemVolume(int vol) {
        int	MaxVol	= getSystemMaxVolume();
        if(vol >= MaxVol) {
            vol = MaxVol ;
        } else if(vol <= 0) {
            vol = 0;
        }
        // Shows the volume panel but plays no feedback sound.
        mAudioManager.setStreamVolume(mAudioManager.STREAM_SYSTEM, vol, AudioManager.FLAG_SHOW_UI);
    }

    public boolean getSystemMute() {
        // Vibrate mode counts as not muted; only RINGER_MODE_SILENT gives true.
        boolean ret = (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
        //true表示静音模式
        return ret;
    }

    /**
     * Unmuting always goes to RINGER_MODE_NORMAL, so an earlier vibrate mode is not restored.
     */
    public void setSystemMute(boolean mute) {
        if (mute) {
            mAudioManager.setRingerMode(mAudioManager.RINGER_MODE_SILENT);
        } else {
            mAudioManager.setRingerMode(mAudioManager.RINGER_MODE_NORMAL);
        }
    }

    /* Section System*/

    // 获取默认音量
    public int	getDeviceVolume(){
        // Reports the system stream level as the device volume.
        return getSystemVolume();
    }

    // 设置默认音量（所有音频流）
    public void	setDeviceVolume(Context context, int vol, boolean play){
        // 对媒体音量设置，不播放
        setMediaVolume(context, vol, false);
        // 对电话等设置，不播放
        setVoiceVolume(context, vol, false);
        // 对提醒音量设置，不播放
        setAlarmVolume(context, vol,false);
        // 对铃声音量设置，播放用户选择
        setRingVolume(context, vol,play);
        // 对系统通知音量设置
        setSystemVolume(vol);
    }

    /**
     * Enabling turns the speaker on and returns to normal mode; disabling turns it off and
     * switches to in-call mode, which routes audio as for a phone call.
     */
    public void setSpeekEnable(boolean enable) {
        if (enable) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }else {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public boolean isHeadsetOn() {
        boolean headset_on = false;

        // mAudioManager is set in the constructor, so this check matters only if getSystemService
        // returned null.
        if (mAudioManager != null) {
            headset_on = mAudioManager.isWiredHeadsetOn();
        }
        return headset_on;
    }

    // Opens the Do Not Disturb access settings if this app lacks that permission
    private void getDoNotDisturb(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs from the constructor, so the first getInstance call can open this settings screen;
        // below Android N nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Ticks every 1500 ms starting at once, on the Timer's own thread. The first tick plays. The
     * first tick that finds it still playing stops it and cancels the timer, so a preview lasts
     * about 1.5 s. A sound that already ended is not played again; the timer is cancelled.
     */
    private synchronized void ringtonePlayTimerStart() {
        // Every caller first calls rintonePlayTimerStop, so the Timer and task replaced here are
        // already cancelled.
        mTimer = new Timer();
        mTimeTask = new TimerTask() {
            private boolean mPlayed = false;

            @Override
            public void run() {
                synchronized (Volume_Manager.this) {
                    // Timer.cancel does not interrupt a run already in progress, so a task from a
                    // replaced preview can reach this block after a new one started; it returns
                    // without touching the new Ringtone.
                    if (mTimeTask != this) {
                        return;
                    }
                    if (mRingtone != null) {
                        if (mRingtone.isPlaying()) {
                            mRingtone.stop();
                            // rintonePlayTimerStop re-enters the monitor already held here and
                            // cancels this same Timer from its own thread, which ends it after
                            // this run.
                            rintonePlayTimerStop();
                        } else if (mPlayed) {
                            rintonePlayTimerStop();
                        } else {
                            mPlayed = true;
                            mRingtone.play();
                        }
                    }
                }
            }
        };

        mTimer.schedule(mTimeTask, 0, 1500);
    }

    /**
     * Stops a playing preview, cancels both timer and task and clears the fields; with nothing
     * running it does nothing, so every preview path can call it first.
     */
    private synchronized void rintonePlayTimerStop() {
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }
}
