/*
 * Plays incoming push-to-talk audio and can keep copies of it per speaker. Callers hand PCM
 * packets to PlayData, which queues them to a dedicated looper thread; that thread opens playback
 * on demand, splits each packet into 160-byte frames, applies gain and a chain of mute checks, and
 * writes either the frame or silence to an AudioTrack. The isPlaying, allowPlay, allowCreate and
 * loudnessEnhance fields are shared between the caller side and the play thread. Per-speaker
 * Recorder objects collect raw and compressed bytes between startSpeak and endSpeak, and saveAudio
 * turns them into a WAV file or a database notification. OpenPlay must run before any play call,
 * because it creates the thread.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bozhou.mode.ModeManager;
import com.bozhou.mode.config.GlobalConfig;
import com.cnkyd.chatapp.jni.GpioUtil;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.B04;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Lazily created singleton; the PocService passed to the first getInstance call is the one kept
 * for all later work.
 */
public class PocPlayManager {

    private static final String TAG = PocPlayManager.class.getSimpleName();
    private PocService service;
    private static PocPlayManager instance;
    private PlayThread playThread;
    private AudioTrack audioTrack;
    /**
     * Set by ActStartPlay and cleared by ActStopPlay, both on the play thread; ActPlayData uses it
     * to decide whether a start sequence is still needed.
     */
    private boolean isPlaying = false;
    /**
     * Decided when playback starts, then re-checked against the current mute conditions when it
     * stops; when true, a start tone or end tone (or a vibration) is given.
     */
    private boolean needPlayEndVoice;
    /**
     * External gate on playback; while false, ActPlayData drops packets and marks the track for
     * re-creation.
     */
    private boolean allowPlay = true;
    private boolean EnableWebRtcNsWhenPlay;
    private AllowPlayBack allowPlayBack = new AllowPlayBack();
    /**
     * Set when a packet arrives while allowPlay is false, so that the next allowed packet builds a
     * fresh AudioTrack instead of reusing the old one.
     */
    private boolean allowCreate = false;
    /**
     * Arrival time of the previous packet, used only to log gaps between packets.
     */
    private long lastPlayDataTime;
    /**
     * Gain level chosen in ActStartPlay; the play loop either multiplies samples by it (no
     * enhancer) or multiplies it by 100 to get the enhancer target gain.
     */
    private int loudnessEnhance;
    /**
     * Cache of the last gain sent to the enhancer, so repeated frames with the same level skip the
     * platform call.
     */
    private int lastLoudnessEnhancerTargetGain;
    private LoudnessEnhancer loudnessEnhancer;

    /**
     * Replaces any existing track with a new streaming track for the given stream type, then tells
     * the service about its audio session and optionally attaches a LoudnessEnhancer to that
     * session. The old enhancer is released and the gain cache reset to 0 first, since an enhancer
     * belongs to the session of the track it was built on.
     */
    public void CreateAudioTrack(int streamType) {
        Log.e(TAG, "CreateAudioTrack:audioTrack:" + audioTrack);
        AndroidUtil.closeAudioTrack(audioTrack);
        audioTrack = null;
        releaseLoudnessEnhancer();
        lastLoudnessEnhancerTargetGain = 0;
        // The minimum size comes from the platform for the configured rate, channel layout and
        // encoding; anything below 1600 bytes is raised to 1600, so a reported 1280 becomes 1600
        // while 3840 is kept.
        int recBufSize = AudioTrack.getMinBufferSize(Config.Frequency, Config.ChannelConfiguration, Config.AudioEncoding);
        Log.e(TAG, "CreateAudioTrack:recBufSize:" + recBufSize);
        if (recBufSize < 1600) {
             recBufSize = 1600;
        }
        Log.e(TAG, "CreateAudioTrack:new AudioTrack");
        audioTrack = new AudioTrack(streamType, Config.Frequency, Config.ChannelConfiguration, Config.AudioEncoding, recBufSize, AudioTrack.MODE_STREAM);
        // The session id is appended to a fixed prefix so the service can tell which track is
        // speaking.
        service.openDeviceSpeak("AudioTrack_" + audioTrack.getAudioSessionId());
        Log.e(TAG, "CreateAudioTrack:setStereoVolume");
        audioTrack.setStereoVolume(Config.getPTTStereoVolume(service), Config.getPTTStereoVolume(service));
        Log.e(TAG, "CreateAudioTrack:LoudnessEnhancer");
        // LoudnessEnhancer exists only from API 19 on; the class lookup and constructor sit in a
        // try block so that a device lacking the effect just plays without it.
        if (Config.EnableLoudnessEnhancer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class.forName("android.media.audiofx.LoudnessEnhancer");
                loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                loudnessEnhancer.setEnabled(true);
            } catch (Exception e) {
                Log.e(TAG, "Exception" + e.getMessage());
            }
        }
        Log.e(TAG, "CreateAudioTrack:end");
    }

    /**
     * Releases the native effect and clears the field; safe to call when no enhancer exists.
     */
    private void releaseLoudnessEnhancer() {
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    /**
     * Sends a target gain only when an enhancer exists and the value differs from the cached one.
     * Because the cache is reset to 0 when a track is created, a request for 0 right after
     * creation is skipped. A failing call is logged and the cache is left unchanged, so the same
     * value is tried again on the next frame.
     */
    public void setLoudnessEnhancerTargetGain(int targetGain) {
        if(loudnessEnhancer != null) {
            try {
                if (lastLoudnessEnhancerTargetGain != targetGain) {
                    Log.e(TAG, "setLoudnessEnhancerTargetGain:" + targetGain);
                    loudnessEnhancer.setTargetGain(targetGain);
                    lastLoudnessEnhancerTargetGain = targetGain;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Posts a start request to the play thread; all audio work is serialized through its handler.
     */
    public void startPlay() {
        playThread.startPlay();
    }

    public void stopPlay() {
        playThread.stopPlay();
    }

    /**
     * Must be called once before startPlay, stopPlay or PlayData, since they all go through
     * playThread. The thread runs at maximum priority to keep frame writes on time.
     */
    public void OpenPlay() {
        playThread = new PlayThread();
        playThread.setPriority(Thread.MAX_PRIORITY);
        playThread.start();
    }

    /**
     * One Recorder per speaking user, keyed by user id; the play thread writes into it while
     * endSpeak removes entries, hence the synchronized blocks.
     */
    private HashMap<Long,Recorder> recorderMap = new HashMap<>();

    private boolean SaveAudio = false;

    /**
     * Runs when a speaker ends. It works out the duration, then either hands trimmed compressed
     * bytes to the service for the database or writes trimmed raw PCM to a WAV file and passes its
     * path. Nothing happens unless SaveAudio was switched on at the start of playback.
     */
    private void saveAudio(Recorder recorder) {
        Log.e(TAG, "SaveAudio：" + SaveAudio);
        // Duration in whole seconds, rounded down, with a floor of 1: 2600 ms gives 2, while 400
        // ms gives 0 and is raised to 1.
        long timeLong = (recorder.endPlayTime - recorder.startPlayTime) / 1000;
        if (timeLong == 0) {
            timeLong = 1;
        }

        if (SaveAudio) {
            AndroidUtil.CheckAudioMemory(service);
            if (Config.isSaveAudioDatabase()) {
                byte[] codeData = recorder.codeDataStream.toByteArray();
                Log.e(TAG, "codeData：" + codeData.length);
                // Leading bytes are cut from the compressed stream, 100 for format 1 and 200 for
                // format 0; a stream no longer than that is kept whole, and other formats are
                // never trimmed.
                if (codeFormat == 1) {
                    if (codeData.length > 100) {
                        byte[] codeDataResample = new byte[codeData.length - 100];
                        System.arraycopy(codeData, 100, codeDataResample, 0, codeDataResample.length);
                        codeData = codeDataResample;
                    }
                } else if (codeFormat == 0) {
                    if (codeData.length > 200) {
                        byte[] codeDataResample = new byte[codeData.length - 200];
                        System.arraycopy(codeData, 200, codeDataResample, 0, codeDataResample.length);
                        codeData = codeDataResample;
                    }
                }
                service.NotifyData(codeData, recorder.userId, recorder.userName, 2, null, timeLong + "", codeFormat, service.getLastSpeakerGroupId());
            }
            else {
                // The WAV path uses the raw PCM the play thread collected, with its first 320
                // bytes dropped when the stream is longer than that.
                byte[] rawData = recorder.rawDataStream.toByteArray();
                Log.e(TAG, "rawData：" + rawData.length);
                if (rawData.length > 320) {
                    byte[] rawDataResample = new byte[rawData.length - 320];
                    System.arraycopy(rawData, 320, rawDataResample, 0, rawDataResample.length);
                    rawData = rawDataResample;
                }
                String FileName = getSaveAudioPath(recorder.userName);
                service.saveWavFile(rawData, FileName);
                service.NotifyData(null, recorder.userId, recorder.userName, 2, FileName, timeLong + "", codeFormat, service.getLastSpeakerGroupId());
            }
        }
    }

    /**
     * Builds a file path under the configured audio folder, in a subfolder named from the account
     * and the active group id, creating that folder if needed. The file name is the alias, a dash,
     * a yyyyMMddHHmmss timestamp and ".wav", so two saves for the same alias within one second
     * produce the same name.
     */
    public String getSaveAudioPath(String alias) {
        String fileTime = CommonUtil.getTimeString("yyyyMMddHHmmss", Calendar.getInstance());
        String audioPathByGroup = Config.getAudioPath(service) + "/" + service.GetAccount() + "-group-" + service.GetActiveGroupId();
        CommonUtil.makeDir(audioPathByGroup);
        return audioPathByGroup + "/" + alias + "-" + fileTime + ".wav";
    }

    /**
     * Queues one packet to the play thread and returns at once; the packet is used later on that
     * thread.
     */
    public void PlayData(byte[] data) {
        playThread.playData(data);
        // Gaps above 40 ms between packets are logged to help trace stutter.
        if(System.currentTimeMillis() - lastPlayDataTime > 40) {
            Log.i(TAG,"PlayData interval time:" + (System.currentTimeMillis() - lastPlayDataTime));
        }
        lastPlayDataTime = System.currentTimeMillis();
        // Each packet also pushes back the delayed exit of a single call, so that call stays open
        // while audio keeps arriving.
        service.getExitSingleCallManager().postDelayExitSingleCall();
    }

    /**
     * Format of the latest compressed packet; saveAudio uses it to pick the trim length and passes
     * it on with the saved data.
     */
    private int codeFormat;

    /**
     * Appends a compressed packet to every open recorder when saving is on, and always remembers
     * its format. A write error is logged and the remaining recorders in that pass are skipped.
     */
    public void NotifyPlayDataCompress(byte[] data, int format) {
        codeFormat = format;
        if (SaveAudio) {
            try {
                for (Recorder recorder : recorderMap.values()) {
                    recorder.codeDataStream.write(data);
                }
            } catch (IOException e) {
                Log.e(TAG, "NotifyRecordDataCompress:" + e.getMessage());
            }
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Looper thread that owns the AudioTrack lifecycle; start, stop and data messages are handled
     * in the order they were posted.
     */
    class PlayThread extends Thread {

        private AudioManager audioManager;
        public PlayThread() {
            try {
                audioManager = (AudioManager)service.getSystemService(Context.AUDIO_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Message codes used by the handler below; data packets travel as the message object.
         */
        public static final int MSG_PLAY_DATA = 1;
        public static final int MSG_START_PLAY = 2;
        public static final int MSG_STOP_PLAY = 3;

        /**
         * Messages sent before run has created the handler are dropped without error, because of
         * the null check.
         */
        public void playData(byte[] data) {
            if(null != handler) {
                Message msg = handler.obtainMessage(MSG_PLAY_DATA, data);
                handler.sendMessage(msg);
            }
        }

        public void startPlay() {
            if(null != handler) {
                Message msg = handler.obtainMessage(MSG_START_PLAY);
                handler.sendMessage(msg);
            }
        }

        public void stopPlay() {
            if(null != handler) {
                Message msg = handler.obtainMessage(MSG_STOP_PLAY);
                handler.sendMessage(msg);
            }
        }

        /**
         * Handles one queued packet. It may first run the start sequence, then either builds a
         * track or writes the packet frame by frame, choosing gain and muting for each frame. The
         * packet that triggers track creation is used up by that creation; writing resumes with
         * the next packet.
         */
        public void ActPlayData(Message msg) {
            Log.i(TAG, "ActPlayData:audioTrack:" + audioTrack);
            // On this version type, playback also needs a radio-side permission; when it is not
            // granted, the permission is released and the packet is dropped.
            if (Config.IsVersionType(Config.VERSION_BK2000)) {
                if (audioTrack == null) return;
                try {
                    boolean canPOCPlay = BK2000DMRManager.getInstance(service).isCanPOCPlay();
                    Log.i(TAG, "isCanPOCPlay:" + canPOCPlay);
                    if (!canPOCPlay) {
                        BK2000DMRManager.getInstance(service).unregisterAudioPermission(false);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A packet arriving while not playing starts playback implicitly, so callers need not
            // send startPlay first.
            if(!isPlaying) {
                ActStartPlay();
            }
            Log.i(TAG, "ActPlayData:allowPlay:" + allowPlay);
            // While playback is blocked, the track is flagged to be rebuilt once packets are
            // allowed again.
            if (!allowPlay) {
                allowCreate = true;
                return;
            }
            // A fresh track is made when none exists or a rebuild was flagged; one device model is
            // forced onto the voice-call stream during a voice call session.
            if (audioTrack == null || allowCreate) {
                allowCreate = false;
                int streamType = Config.getCurrentStreamType(service);
                if (Build.MODEL.equals("HDADEV") && service.existVoiceCallSession()) {
                    streamType = AudioManager.STREAM_VOICE_CALL;
                }
                CreateAudioTrack(streamType);
            }
            else {
                Log.i(TAG, "ActPlayData:IsCallStateIDLE:" + AndroidUtil.IsCallStateIDLE(service));
                // During a phone call outside this app, packets are dropped rather than written.
                if (!AndroidUtil.IsCallStateIDLE(service)) {
                    return;
                }
                if (Config.isQuanShengMaxDevice()) {
                    if (MAX11.getMicHornUse() == 2) {
                        return;
                    }
                    String currentPlayNotifyPattern = MAX11.getNotifyPattern();
                    if (MAX11.getCurrentMode() == ModeManager.Mode.MULTI_PRIVATE && currentPlayNotifyPattern.equals("message")) {
                        return;
                    }
                }
                try {
                    // The track is started lazily on the first write, and again if something
                    // paused it.
                    if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        Log.i(TAG, "ActPlayData:play");
                        audioTrack.play();
                    }
                    byte[] buffer = (byte[]) msg.obj;
                    // The packet is split into 160-byte frames: 480 bytes give 3 frames, while 500
                    // bytes also give 3 and the last 20 bytes are not written to the track (the
                    // raw recording below still gets all 500).
                    int playFrameCount = buffer.length / 160;
                    byte[] playBuf = new byte[160];
                    for (int i = 0; i < playFrameCount; i++) {
                        System.arraycopy(buffer, i * 160, playBuf, 0, 160);
                        if (service.existVoiceCallSession()) {
                            adjustVolume(playBuf);
                        }
                        else if (loudnessEnhancer == null) {
                            if (audioManager.isWiredHeadsetOn()) {
                                if (Build.MODEL.equals("L5")) {
                                    loudnessEnhance = 50;
                                } else if (Build.MODEL.equals("Q-3588S")) {
                                    loudnessEnhance = 14;
                                }
                            } else if (Config.isSimpleT100()) {
                                int volume = AndroidUtil.getVolumeLevel(service);
                                if (volume > 1) {
                                    loudnessEnhance = 10;
                                } else {
                                    loudnessEnhance = 0;
                                }
                            }
                            // The level is divided by 5 before scaling, except on one board where
                            // it is used as is: 14 gives 2 and the frame is raised, while 5 gives
                            // 1 and the frame is left unchanged.
                            int value = loudnessEnhance / 5;
                            if (Build.BOARD.equals("DJ016"))
                                value = loudnessEnhance;
                            if (value > 1) {
                                CommonUtil.raisePCM(playBuf, value);
                            }
                        } else {
                            // With an enhancer, the level times 100 is the target gain in
                            // millibels, so 14 becomes 1400.
                            setLoudnessEnhancerTargetGain(loudnessEnhance * 100);
                        }
                        // The frame is converted to 16-bit samples for the write and for the
                        // far-end buffer below.
                        short[] shorts = ByteUtil.toShortArray(playBuf);
                        boolean needPlay = true;
                        // From here on, needPlay collects every reason to mute this frame; any one
                        // of them turns the frame into silence.
                        boolean isDisplaySoundMode = AndroidUtil.loadSharedPreferences(service, "DisplaySoundMode", false);
                        Log.i(TAG, "ActPlayData:DisplaySoundMode:" + isDisplaySoundMode);
                        if (isDisplaySoundMode) {
                            int soundMode = AndroidUtil.loadSharedPreferences(service, "SoundMode", 0);
                            Log.i(TAG, "ActPlayData:SoundMode:" + soundMode);
                            if (soundMode == 2) {
                                needPlay = false;
                            }
                        }
                        // During a voice call session the frame is muted if the session of mode 26
                        // is muted; otherwise an active two-way video session with its voice
                        // option on mutes it, and on one device model the allow and privilege
                        // checks of that handler also apply.
                        if (service.getVideoSessionManager() != null) {
                            if (service.existVoiceCallSession()) {
                                if (service.getVideoSessionManager().getVideoSessionByMode(26).isMute()) {
                                    needPlay = false;
                                }
                            }
                            else if (service.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0 && Config.EnableBidirectionalVideoSessionVoice()) {
                                needPlay = false;
                            }
                            else if (Build.MODEL.equals("T320")) {
                                // 这里暂时在设备全部被禁止呼入，或者设备自己被禁止的时候阻止播放
                                if (!B04.allowPocPlay() || !B04.hasCallPrivilage()) {
                                    needPlay = false;
                                }
                            }
                        }

                        if (service.getMainView() != null && service.getMainView().getCarViewManager().isPlaying()) {
                            needPlay = false;
                        }

                        // When calls are allowed, the call state is marked as running on every
                        // frame.
                        if (!EvdenorPDCManager.getInstance(service).isAllowedAcceptCall()) {
                            needPlay = false;
                        }
                        else {
                            EvdenorPDCManager.getInstance(service).setCallStateRunning(true);
                        }

                        Boolean closePTT = AndroidUtil.loadSharedPreferences(service, Constant.ClosePTT, Constant.getDefaultClosePTT());
                        Log.i(TAG, "closePTT:" + closePTT);
                        if (closePTT) {
                            needPlay = false;
                        }

                        Boolean enablePlay = AndroidUtil.loadSharedPreferences(service, Constant.EnablePlay, Constant.getDefaultEnablePlay());
                        Log.i(TAG, "enablePlay:" + enablePlay);
                        if (!enablePlay) {
                            needPlay = false;
                        }

                        // A frame is also held back when the play level is set to broadcast and a
                        // broadcast is playing; in that case nothing is written at all, not even
                        // silence.
                        boolean isPlayBroadCast = (AndroidUtil.loadSharedPreferences(service, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel()) == Constant.VoicePlayLevel_BroadCast) && AudioPlayManager.getInstance(service).isPlayBroadcast();
                        if (BuddyManager.getInstance(service).needMute()) {
                            needPlay = false;
                        }
                        Log.i(TAG, "needPlay:" + needPlay);
                        // Even when needPlay is true, the frame is written only if the
                        // hang-up-group mode does not apply, allowPlay is still set and no
                        // broadcast blocks it.
                        if (needPlay) {
                            if (!AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroup, Constant.getDefaultHangUpGroup()) || !HangUpGroupManager.getInstance(service).isHangUpGroup()) {
                                if (allowPlay) {
                                    if (!isPlayBroadCast) {
                                        audioTrack.write(shorts, 0, shorts.length);
                                        Log.i(TAG, "ActPlayData:write data");
                                        if (Config.IsVersionType(Config.VERSION_N60)) {
                                            AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.playing");
                                        }
                                    }
                                }
                            }
                        } else {
                            // A muted frame is replaced by 160 zero bytes, so the track keeps
                            // receiving data at the normal pace.
                            byte[] newBuf = new byte[160];
                            audioTrack.write(newBuf, 0, newBuf.length);
                            Log.i(TAG, "ActPlayData:write zero");
                        }
                        // During a voice call session every frame, muted or not, is also passed as
                        // far-end samples to the record manager.
                        if (service.existVoiceCallSession()) {
                            AudioRecordManager.getInstance(PocService.Self).bufferFarend(shorts, shorts.length);
                        }
                    }
                    // The raw recording receives the whole packet once per packet, not per frame,
                    // and whether or not the frame was muted.
                    if (SaveAudio) {
                        synchronized (recorderMap) {
                            for (Recorder recorder : recorderMap.values()) {
                                recorder.rawDataStream.write(buffer, 0, buffer.length);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception:" + e.getMessage());
                }
            }
        }

        /**
         * Gain for voice call sessions. One product line always scales the samples to one eighth.
         * Where video volume is adjustable, the enhancer gets (volume - 10) * 200 above 10 and 0
         * otherwise, and samples are scaled below 10: volume 15 gives gain 1000 with no scaling,
         * volume 6 gives gain 0 and a ratio of 0.6, and volume 10 leaves the audio unchanged.
         */
        private void adjustVolume(byte[] playBuf) {
                if (Config.isXWELLT8Devices()) {
                    CommonUtil.raisePCM(playBuf, 0.125f);
                } else if (Config.canControlVideoVolume()) {
                    int videoVolume = AndroidUtil.loadSharedPreferences(PocService.Self, "VideoVolume", Constant.getDefaultVideoVolume());
                    Log.i(TAG, "VideoVolume:" + videoVolume);
                    if (videoVolume > 10) {
                        setLoudnessEnhancerTargetGain((videoVolume - 10) * 200);
                    } else {
                        setLoudnessEnhancerTargetGain(0);
                    }
                    if (videoVolume < 10) {
                        float volRatio = videoVolume / 10.0f;
                        CommonUtil.raisePCM(playBuf, volRatio);
                    }
                }
        }

        /**
         * Created inside run on this thread, so it stays null until the thread has started its
         * looper.
         */
        public Handler handler;
        /**
         * Binds a looper to this thread and serves messages until the looper quits; all Act
         * methods run here.
         */
        public void run() {
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_PLAY_DATA:
                            ActPlayData(msg);
                            break;
                        case MSG_START_PLAY:
                            ActStartPlay();
                            break;
                        case MSG_STOP_PLAY:
                            ActStopPlay();
                            break;
                        default:
                            break;
                    }
                }
            };
            Looper.loop();
        }

        /**
         * Runs only when not already playing and playback is allowed. It settles permissions,
         * audio focus, the start tone and the save flag, then builds a track and computes the gain
         * level for the whole session.
         */
        public void ActStartPlay() {
            if (!isPlaying && allowPlay) {
                // The radio permission is requested, then re-checked after 100 ms; if it is still
                // missing, the permission is released and the start is abandoned with isPlaying
                // left false.
                if (Config.IsVersionType(Config.VERSION_BK2000)) {
                    boolean canPOCPlay = BK2000DMRManager.getInstance(service).isCanPOCPlay();
                    if (!canPOCPlay) {
                        BK2000DMRManager.getInstance(service).requestAudioPermission(false);
                    }
                    try {
                        Thread.sleep(100);
                        canPOCPlay = BK2000DMRManager.getInstance(service).isCanPOCPlay();
                        Log.i(TAG, "isCanPOCPlay:" + canPOCPlay);
                        if (!canPOCPlay) {
                            BK2000DMRManager.getInstance(service).unregisterAudioPermission(false);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e(TAG, "ActStartPlay");
                // Set before the remaining steps, so a packet handled later on this thread does
                // not restart the sequence.
                isPlaying = true;

                Log.e(TAG, "requestAudioFocus");
                AndroidUtil.requestAudioFocus(service);

                // Saving and the start tone are off during a voice call session, and on relay
                // devices while the relay is receiving.
                if (service.existVoiceCallSession()) {
                    SaveAudio = false;
                    needPlayEndVoice = false;
                }
                else if (Config.isTS821DelayDevice() && PocRelayManager.getInstance(service).isReceiving()) {
                    SaveAudio = false;
                    needPlayEndVoice = false;
                }
                else {
                    // The save setting is read once per playback session, so changing it
                    // mid-session takes effect at the next start.
                    SaveAudio = Constant.getSaveAudio(service);
                    Log.e(TAG, "SaveAudio:" + SaveAudio);
                    needPlayEndVoice = true;
                    if (service.getVideoSessionManager() != null && service.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0 && Config.EnableBidirectionalVideoSessionVoice()) {
                        needPlayEndVoice = false;
                    }
                    if (Config.isQuanShengMaxDevice()) {
                        String currentPlayNotifyPattern = MAX11.getNotifyPattern();
                        if (MAX11.getCurrentMode() == ModeManager.Mode.MULTI_PRIVATE && currentPlayNotifyPattern.equals("message")) {
                            needPlayEndVoice = false;
                        }
                    }
                    if (AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroup, Constant.getDefaultHangUpGroup()) && HangUpGroupManager.getInstance(service).isHangUpGroup()) {
                        needPlayEndVoice = false;
                    }

                    if (!EvdenorPDCManager.getInstance(service).isAllowedAcceptCall()) {
                        needPlayEndVoice = false;
                    }

                    if (BuddyManager.getInstance(service).needMute()) {
                        needPlayEndVoice = false;
                    }
                    Log.e(TAG, "needPlayEndVoice:" + needPlayEndVoice);
                    // The start tone is played as voice 2, or replaced by a 300 ms vibration in
                    // vibrate mode.
                    if (needPlayEndVoice) {
                        Log.e(TAG, "playVoice");
                        if (AndroidUtil.isVibrateModeEnabled(service)) {
                            AndroidUtil.VibratorOnce(service, 300);
                        }
                        else {
                            service.playVoice(2);
                        }
                    }
                }
                Log.e(TAG, "checkBluetoothPlay");
                service.checkPlay();

                Log.e(TAG, "CreateAudioTrack");
                // The stream type follows the current configuration, except that certain device
                // models use the voice-call stream, one of them only during a voice call session.
                int streamType = Config.getCurrentStreamType(service);
                if (Build.MODEL.equals("HDADEV") && service.existVoiceCallSession()) {
                    streamType = AudioManager.STREAM_VOICE_CALL;
                }
                else if (Build.MODEL.equals("PoC-D22e-QC") || Build.MODEL.equals("PoC-D22e_QC")) {
                    streamType = AudioManager.STREAM_VOICE_CALL;
                }
                // A track is built here so the first packet can be written right away, without
                // waiting for ActPlayData to create one.
                CreateAudioTrack(streamType);

                Log.e(TAG, "sendBroadcast");
                AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.startplay");

                T706Manager.getInstance(service).onReceivePTTStart();

                if (Config.isQuanShengMaxDevice()) {
                    if (GlobalConfig.isWakeInCall(service)) {
                        AndroidUtil.ScreenOn(service, false);
                    }
                }
                else {
                    // Whether to wake the screen comes from a preference; on one version type a
                    // system property can override it, and any value other than "0" or "1" keeps
                    // the preference.
                    boolean isUnLock = AndroidUtil.loadSharedPreferences(service, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                    Log.i(TAG, "unLock:" + isUnLock);
                    String receive_settings = AndroidUtil.getProperties("persist.sys.receive.settings", "0"); // 0:永不点亮，1:点亮
                    if(Config.IsVersionType(Config.VERSION_T570)) {
                        if (receive_settings.equals("0")) {
                            isUnLock = false;
                        }
                        else if (receive_settings.equals("1")) {
                            isUnLock = true;
                        }
                    }
                    if (isUnLock) {
                        AndroidUtil.ScreenOn(service, false);
                        if(Build.MODEL.equals("T200")) {
                            AndroidUtil.sendKeyDownUpSync(138);
                        }
                    }
                }
                // The level starts from the preference; with a connected Bluetooth device the
                // larger of this and the Bluetooth preference is taken, so 5 and 10 give 10, and
                // some configurations then force 20 or 10.
                loudnessEnhance = AndroidUtil.loadSharedPreferences(service, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                Log.t(service, TAG, "loudnessEnhance:" + loudnessEnhance);
                boolean wiredHeadsetOn = ((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
                if (BluetoothUtil.isBluetoothConnected(service)) {
                    int BluetoothLoudnessEnhance = AndroidUtil.loadSharedPreferences(service, Constant.BluetoothLoudnessEnhance, Constant.getDefaultBluetoothLoudnessEnhance());
                    Log.t(service, TAG,"setLoudnessEnhancerTargetGain:BluetoothLoudnessEnhance:" + BluetoothLoudnessEnhance);
                    if (loudnessEnhance < BluetoothLoudnessEnhance) {
                        loudnessEnhance = BluetoothLoudnessEnhance;
                    }
                    if (Config.needRaiseBluetoothVolume()) {
                        loudnessEnhance = 20;
                    }
                    else if (Build.MODEL.equals("e690")) {
                        loudnessEnhance = 10;
                    }
                    else if (Build.MODEL.equals("F2-4")) {
                        loudnessEnhance = 10;
                    }
                }
                else if (wiredHeadsetOn) {
                    if (Build.MODEL.equals("Q-3588S")) {
                        loudnessEnhance = 14;
                    }
                    else if (Build.MODEL.equals("C6503")) {
                        loudnessEnhance = 15;
                    }
                    else if (Config.IsVersionType(Config.Version_H28Y_MTK)) {
                        loudnessEnhance = 5;
                    }
                }
                else if (Config.isSimpleT100()) {
                    int volume = AndroidUtil.getVolumeLevel(service);
                    if (volume > 1) loudnessEnhance = 10;
                    else loudnessEnhance = 0;
                }
                Log.t(service, TAG,"loudnessEnhance:" + loudnessEnhance);
                // GPIO 18 is driven high for the duration of playback and set low again in
                // ActStopPlay.
                GpioUtil.setGPIO(18, 1);
                EnableWebRtcNsWhenPlay = AndroidUtil.loadSharedPreferences(service, Constant.EnableWebRtcNsWhenPlay, Constant.getDefaultEnableWebRtcNsWhenPlay());

                // Mode 0 of the mic and horn setting is moved to 1 while playing; ActStopPlay
                // moves 1 back to 0 and leaves other values alone.
                if (Config.isQuanShengMaxDevice() && MAX11.getMicHornUse() == 0) {
                    MAX11.setMicHornUse(1);
                }
            }
        }

        /**
         * Reverses ActStartPlay when playing: it closes the track and enhancer, gives up audio
         * focus, broadcasts the stop, may give the end tone, releases the radio permission and
         * screen, and resets the GPIO and mic mode.
         */
        public void ActStopPlay() {
            Log.e(TAG, "ActStopPlay");
            if(isPlaying) {
                isPlaying = false;
                Log.e(TAG, "closeAudioTrack：" + audioTrack);
                // The track is closed and cleared on this thread, so a later packet will build a
                // new one.
                AndroidUtil.closeAudioTrack(audioTrack);
                audioTrack = null;
                // The enhancer is released together with its track. The next CreateAudioTrack may
                // create a new one.
                releaseLoudnessEnhancer();

                // Audio focus requested at start is given up here.
                AndroidUtil.abandonAudioFocus(service);

                AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.stopplay");

                // The end tone uses the flag set at start, cleared again by any mute condition
                // that holds at this point.
                if (Config.isQuanShengMaxDevice()) {
                    String currentPlayNotifyPattern = MAX11.getNotifyPattern();
                    if (MAX11.getCurrentMode() == ModeManager.Mode.MULTI_PRIVATE && currentPlayNotifyPattern.equals("message")) {
                        needPlayEndVoice = false;
                    }
                }
                if (AndroidUtil.loadSharedPreferences(service, Constant.HangUpGroup, Constant.getDefaultHangUpGroup()) && HangUpGroupManager.getInstance(service).isHangUpGroup()) {
                    needPlayEndVoice = false;
                }

                if (!EvdenorPDCManager.getInstance(service).isAllowedAcceptCall()) {
                    needPlayEndVoice = false;
                }

                if (BuddyManager.getInstance(service).needMute()) {
                    needPlayEndVoice = false;
                }
                Log.e(TAG, "needPlayEndVoice:" + needPlayEndVoice);
                // The end tone is played as voice 3, or replaced by a 300 ms vibration. With
                // Bluetooth connected the tone is posted 300 ms later on this thread's handler.
                if (needPlayEndVoice) {
                    if (AndroidUtil.isVibrateModeEnabled(service)) {
                        AndroidUtil.VibratorOnce(service, 300);
                    }
                    else {
                        Log.e(TAG, "playVoice");
                        if (BluetoothUtil.isBluetoothConnected(service)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    service.playVoice(3);
                                }
                            }, 300);
                        } else {
                            service.playVoice(3);
                        }
                    }
                }

                // The radio permission is released on every stop, whatever the version type.
                T706Manager.getInstance(service).onReceivePTTEnd();

                BK2000DMRManager.getInstance(service).unregisterAudioPermission(false);

                AndroidUtil.releaseScreen();

                GpioUtil.setGPIO(18, 0);

                // Only mode 1, which ActStartPlay set, is reset; other modes stay as they were.
                if (Config.isQuanShengMaxDevice() && MAX11.getMicHornUse() == 1) {
                    MAX11.setMicHornUse(0);
                }
            }
        }
    }

    /**
     * Re-enables playback when run; one instance is reused so removeAllowPlayBack can cancel it.
     */
    public class AllowPlayBack implements Runnable {

        @Override
        public void run() {
            allowPlay = true;
            Log.i(TAG, "allowPlay:" + allowPlay);
        }
    }
    
    /**
     * Takes effect for the next packet and the next start; it does not stop a track already
     * playing.
     */
    public void setAllowPlay(boolean allow) {
        Log.i(TAG, "allowPlay:" + allow);
        allowPlay = allow;
    }

    /**
     * Schedules allowPlay to become true after 2000 ms on the service handler; posting twice
     * schedules two runs.
     */
    public void postAllowPlayBack() {
        Log.i(TAG, "postAllowPlayBack");
        service.getHandler().postDelayed(allowPlayBack, 2000);
    }

    /**
     * Cancels any pending re-enable posted by postAllowPlayBack.
     */
    public void removeAllowPlayBack() {
        Log.i(TAG, "removeAllowPlayBack");
        service.getHandler().removeCallbacks(allowPlayBack);
    }

    /**
     * Holds one speaker's recording session: start and end times in milliseconds, identity, and
     * buffers for compressed and raw audio that grow in memory until saveAudio reads them.
     */
    class Recorder {
        private long startPlayTime, endPlayTime;
        private long userId;
        private String userName;
        private ByteArrayOutputStream codeDataStream = new ByteArrayOutputStream();
        private ByteArrayOutputStream rawDataStream = new ByteArrayOutputStream();
    }

    /**
     * Opens a recording for the user; a second call with the same id replaces the earlier recorder
     * and its buffered data.
     */
    public void startSpeak(long userId, String userName) {
        Recorder recorder = new Recorder();
        recorder.startPlayTime = System.currentTimeMillis();
        recorder.userName = userName;
        recorder.userId = userId;
        synchronized (recorderMap) {
            recorderMap.put(userId, recorder);
        }
    }

    public void recoverLostAudio(long userId, String userName) {
    }

    /**
     * Stamps the end time, saves the recording and then removes it from the map, so no more audio
     * is added after saving.
     */
    public void endSpeak(long userId, String userName) {
        Recorder recorder = recorderMap.get(userId);
        recorder.endPlayTime = System.currentTimeMillis();
        Log.i(TAG, "endSpeak:" + recorderMap);
        saveAudio(recorder);
        synchronized (recorderMap) {
            recorderMap.remove(userId);
        }
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private PocPlayManager(PocService service) {
        this.service = service;
    }

    /**
     * Not synchronized; the first caller creates the instance and later service arguments are
     * ignored.
     */
    public static PocPlayManager getInstance(PocService service) {
        if (instance == null) {
            instance = new PocPlayManager(service);
        }
        return instance;
    }
}
