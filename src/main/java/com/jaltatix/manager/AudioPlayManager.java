/*
 * Plays voice data through an AudioTrack, with queued voices handled one at a time on a single
 * high-priority PlayThread and others played alone on their own threads. addPlayData puts a voice
 * on the shared queue and starts the PlayThread through StartPlay when none is running. The
 * PlayThread creates the track, polls voices until the queue is empty, decodes encoded frames with
 * SpeexCodec or Vocoder or writes raw bytes directly, and reports start, progress and end to the
 * service. singlePlay instead gives a voice its own SinglePlayThread and AudioTrack, tracked in a
 * list guarded by this manager's monitor so stopAllSinglePlay can stop them. clearAndStop empties
 * the queue and clears continuePlay to cut the current queued voice short.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.SpeexCodec;
import com.jaltatix.car.audio.Vocoder;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.B04;
import com.jaltatix.entity.Voice;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioPlayManager {
    private static final String TAG = AudioPlayManager.class.getSimpleName();
    /**
     * Number of bytes passed to each AudioTrack.write on the raw (non-encoded) paths; play
     * positions always step by this amount.
     */
    private static final int PlaySection = 160;
    private static AudioPlayManager instance;
    /**
     * Decoder output buffer reused for every encoded frame; it is converted to a short array
     * before each write, so it must stay sized to one decoded frame.
     */
    private byte[] RawFrame = new byte[320];
    /**
     * Input buffer for one Speex frame; the copy into it uses SpeexCodec.getFrameBitSize() as its
     * length, so that size must not exceed this array.
     */
    private byte[] SpeexCodeFrame = new byte[20];
    /**
     * Input buffer for one Vocoder frame of the default 10-byte section.
     */
    private byte[] EvrcCodeFrame = new byte[10];
    /**
     * Shared between callers of addPlayData or clearAndStop and the PlayThread, which is the only
     * consumer.
     */
    private BlockingQueue<Voice> playDataQueue = new LinkedBlockingQueue<Voice>();
    /**
     * True from StartPlay until the PlayThread has closed its track; volatile because addPlayData
     * reads it from other threads.
     */
    private volatile boolean isPlaying = false;
    /**
     * Set true at the start of each queued voice and cleared by clearAndStop, which ends that
     * voice's write loop early.
     */
    private volatile boolean continuePlay = false;
    private boolean isPlayBroadcast = false;  //是否正在播放非对讲语音
    /**
     * Set once onVoiceRealPlayEnd has been sent for the current voice, so the OrderId fallback
     * after the write loop does not send it a second time.
     */
    private boolean hasNotifyEndPlay = false;
    private boolean writeDataEnd = false;
    /**
     * The voice the PlayThread is working on; it stays set after the queue runs empty, when poll
     * leaves it null.
     */
    private Voice currentVoice;
    /**
     * Bound to the current track's audio session; while it is null, encoded audio is boosted in
     * software with raisePCM instead.
     */
    private LoudnessEnhancer loudnessEnhancer;
    private AudioTrack audioTrack;
    private PlayThread playThread;
    /**
     * Created on first singlePlay; every read and change happens while holding this manager's
     * monitor.
     */
    private ArrayList<SinglePlayThread> singlePlayThreadList;
    private PocService service;

    private AudioPlayManager(PocService service) {
        this.service = service;
    }

    /**
     * The service given on the first call is kept; arguments on later calls are ignored.
     */
    public static AudioPlayManager getInstance(PocService service) {
        if (instance == null) {
            instance = new AudioPlayManager(service);
        }
        return instance;
    }

    /**
     * Builds a streaming track on the configured stream type, registers its session id string with
     * the service, and attaches a new LoudnessEnhancer when enabled. PlayThread.run calls it
     * first, once per thread run.
     */
    public void createAudioTrack() {
        int realFrequency = Config.Frequency;
        Log.i(TAG, "realFrequency:" + realFrequency);
        int bufferSize = AudioTrack.getMinBufferSize(realFrequency, Config.ChannelConfiguration, Config.AudioEncoding);
        // The buffer is never below 1600 bytes: a minimum of 1280 reported by the platform becomes
        // 1600, while 3840 is kept.
        if (bufferSize < 1600) {
            bufferSize = 1600;
        }
        int streamType = Config.getCurrentStreamType(service);
        Log.e(TAG, "CurrentStreamType:" + streamType);
        audioTrack = new AudioTrack(streamType, realFrequency, Config.ChannelConfiguration, Config.AudioEncoding, bufferSize, AudioTrack.MODE_STREAM);
        String sessionIdString = "AudioTrack_" + audioTrack.getAudioSessionId();
        service.openDeviceSpeak(sessionIdString);
        // Any enhancer from an earlier track is released, since it is tied to that track's audio
        // session.
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        if (Config.EnableLoudnessEnhancer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // If the class cannot be loaded, the exception is caught and the enhancer stays
                // null, so playback falls back to software boosting.
                Class.forName("android.media.audiofx.LoudnessEnhancer");
                loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                loudnessEnhancer.setEnabled(true);
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    public synchronized void StartPlay() {
        Log.e(TAG, "StartPlay:isPlaying:" + isPlaying);
        // isPlaying is checked and set under the lock before the thread starts, so a repeated or
        // concurrent call does not start a second PlayThread.
        if (!isPlaying) {
            Log.e(TAG, "Start Play");
            isPlaying = true;
            playThread = new PlayThread();
            playThread.setPriority(Thread.MAX_PRIORITY);
            playThread.start();
        }
    }

    /**
     * Called after every queued voice, also after an exception; TTS end is reported only for
     * voices with a flag, while the broadcast is always sent.
     */
    public void onVoicePlayEnd(Voice currentVoice) {
        if (currentVoice != null && currentVoice.getFlag() != null) {
            Log.e(TAG, "onVoicePlayEnd:" + currentVoice.getFlag());
            service.onPlayTTSEnd(currentVoice.getFlag());
        }
        AndroidUtil.sendBroadcast(service, "com.jaltatix.bk2000.unregisterPermission", "isRecord", false);
    }

    /**
     * Runs once when the PlayThread finishes; Bluetooth SCO is stopped only when a headset is
     * connected and the service does not need it kept.
     */
    public void onPlayEnd() {
        boolean isBluetoothConnected = BluetoothUtil.isBluetoothConnected(service);
        Log.e(TAG, "StopRecord:isBluetoothConnected:" + isBluetoothConnected);
        if (isBluetoothConnected) {
            if (!BluetoothUtil.needKeepSco(service)) {
                BluetoothUtil.stopBluetoothSco(service);
            }
        }
        service.setNeedCheckPlay(false);
    }

    /**
     * A null voice or null play data throws at the first log line, before the voice is queued, and
     * the exception is only logged.
     */
    public void addPlayData(Voice voice) {
        try {
            Log.e(TAG, "addPlayData:" + voice.getPlayData().length);
            Log.e(TAG, "addPlayData:flag：" + voice.getFlag());
            playDataQueue.add(voice);
            Log.e(TAG, "addPlayData:playDataQueue.size：" + playDataQueue.size());
            Log.e(TAG, "isPlaying:" + isPlaying);
            if (!isPlaying) {
                StartPlay();
            }
        } catch (Exception e) {
            Log.e(TAG, "addPlayData:" + e.getMessage());
        }
    }

    /**
     * isPlaying is left alone: the PlayThread leaves the current voice's loop, finds the queue
     * empty on its next poll and ends by itself.
     */
    public void clearAndStop(String msg) {
        Log.e(TAG, "clearAndStop:" + msg);
        playDataQueue.clear();
        continuePlay = false;
    }

    /**
     * The thread is registered in the list before it starts, so its own removal at the end of run
     * always finds it there.
     */
    public void singlePlay(Voice voice) {
        SinglePlayThread singlePlayThread = new SinglePlayThread(voice);
        synchronized (this) {
            if (singlePlayThreadList == null) {
                singlePlayThreadList = new ArrayList<>();
            }
            singlePlayThreadList.add(singlePlayThread);
            Log.e(TAG, "singlePlayThreadList:" + singlePlayThreadList.size());
        }
        singlePlayThread.start();
    }

    /**
     * Only sets each thread's stop flag; a thread exits after its current write and removes
     * itself, and that removal waits for this lock, so the loop never sees the list change under
     * it.
     */
    public synchronized void stopAllSinglePlay() {
        if (singlePlayThreadList != null) {
            for (SinglePlayThread singlePlayThread : singlePlayThreadList) {
                singlePlayThread.stopThread();
            }
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public BlockingQueue<Voice> getPlayDataQueue() {
        return playDataQueue;
    }

    public Voice getCurrentVoice() {
        return currentVoice;
    }

    public boolean isContinuePlay() {
        return continuePlay;
    }

    /**
     * Reports true while the service's own TTS plays or while a queued non-recorded voice is being
     * written.
     */
    public boolean isPlayBroadcast() {
        if (service.isMyTTSPlaying()) {
            Log.i(TAG, "isMyTTSPlaying");
            return true;
        } else {
            return isPlayBroadcast;
        }
    }

    /**
     * Plays one voice on its own track, apart from the queue; it never touches the shared fields
     * of the PlayThread.
     */
    public class SinglePlayThread extends Thread {
        private Voice voice;
        /**
         * Per-thread stop flag, separate from the manager's continuePlay, so clearAndStop does not
         * affect single plays.
         */
        private volatile boolean continuePlay = true;

        public SinglePlayThread(Voice voice) {
            this.voice = voice;
        }

        @Override
        public void run() {
            // Declared outside the try block so the track can be closed after both normal play and
            // an exception.
            AudioTrack singleAudioTrack = null;
            try {
                if (voice != null) {
                    int realFrequency = Config.Frequency;
                    Log.i(TAG, "realFrequency:" + realFrequency);
                    int bufferSize = AudioTrack.getMinBufferSize(realFrequency, Config.ChannelConfiguration, Config.AudioEncoding);
                    if (bufferSize < 1600) {
                        bufferSize = 1600;
                    }
                    int streamType = Config.getCurrentStreamType(service);
                    Log.e(TAG, "SinglePlayThread:CurrentStreamType:" + streamType);
                    singleAudioTrack = new AudioTrack(streamType, realFrequency, Config.ChannelConfiguration, Config.AudioEncoding, bufferSize, AudioTrack.MODE_STREAM);
                    int state = singleAudioTrack.getState();
                    Log.e(TAG, "SinglePlayThread:state:" + state);
                    // State 1 is AudioTrack.STATE_INITIALIZED; an uninitialized track plays
                    // nothing and is closed straight away.
                    if (state == 1) {
                        singleAudioTrack.play();
                        byte[] playData = voice.getPlayData();
                        float stereoVolume = Config.getVoiceStereoVolume(service);
                        Log.e(TAG, "SinglePlayThread:VoiceStereoVolume:" + stereoVolume);
                        singleAudioTrack.setStereoVolume(stereoVolume, stereoVolume);
                        // With 320 bytes of data, writes start at 0 and 160, then position 320 is
                        // not below the length and the loop breaks.
                        int playPosition = 0;
                        continuePlay = true;
                        while (continuePlay) {
                            Log.i(TAG, "playPosition:" + playPosition);
                            if (playPosition >= playData.length) {
                                break;
                            } else {
                                Log.i(TAG, "SinglePlayThread:write begin");
                                singleAudioTrack.write(playData, playPosition, PlaySection);
                                Log.i(TAG, "SinglePlayThread:write end");
                                playPosition += PlaySection;
                            }
                        }
                    }
                    Log.e(TAG, "SinglePlayThread:end");
                }
            } catch (Exception e) {
                Log.e(TAG, "SinglePlayThread:" + e.getMessage());
            }
            // The catch block does not rethrow, so the track is closed and the thread is
            // deregistered whatever happened above.
            AndroidUtil.closeAudioTrack(singleAudioTrack);
            // Locks the outer manager, the same monitor that singlePlay and stopAllSinglePlay use
            // for the list.
            synchronized (AudioPlayManager.this) {
                singlePlayThreadList.remove(this);
                Log.e(TAG, "singlePlayThreadList:" + singlePlayThreadList.size());
            }
        }

        public void stopThread() {
            continuePlay = false;
        }
    }

    public class PlayThread extends Thread {
        /**
         * Reset to 0 for each voice so the first decoded frame always sends a progress report.
         */
        private long lastNotifyVoicePlayProgressTime;

        @Override
        public void run() {
            // The track is created on this thread for each run and closed at its end, so each run
            // owns one track.
            createAudioTrack();
            AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            int streamType = Config.getDefaultStreamType();
            // The default stream's volume is read before any muting, to be restored later.
            int lastVolume = audioManager.getStreamVolume(streamType);
            Log.i(TAG, "lastVolume:" + lastVolume);
            boolean needMute = false;
            // The mute decision looks only at the first queued voice. On DJ016 boards, recorded
            // audio zeroes the stream volume and plays a mute voice before the track starts. The
            // volume is restored after play(), or at once if the track did not initialize, from
            // lastVolume read above.
            Voice firstVoice = playDataQueue.peek();
            if (firstVoice != null && firstVoice.isAudioRecord()) {
                if (Build.BOARD.equals("DJ016")) {
                    needMute = true;
                }
            }
            if (needMute) {
                service.setNeedHandleVolumeChange(false);
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                service.playMuteVoice();
            }
            // When the track is not initialized, no voice is played and the queue is left as it
            // is; the restart at the end also needs this flag, so a failed track does not start
            // thread after thread.
            boolean trackReady = audioTrack.getState() == 1;
            if (trackReady) {
                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.play();
                }
                Log.e(TAG, "mute:" + needMute);
                if (needMute) {
                    // The volume restore is posted to the service's handler and runs there, not on
                    // this thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), lastVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            service.setNeedHandleVolumeChange(true);
                        }
                    });
                }
                Log.e(TAG, "play begin");
                while (isPlaying) {
                    Log.d("PlayThread", "run");
                    try {
                        Log.e(TAG, "playDataQueue size:" + playDataQueue.size());
                        // Cleared for each voice before the end notifications below can set it.
                        hasNotifyEndPlay = false;
                        // poll() returns null on an empty queue, which ends the thread at the else
                        // branch. A later addPlayData sees isPlaying false and starts a new
                        // thread; a voice added before isPlaying is cleared is started by this
                        // thread as it ends.
                        currentVoice = playDataQueue.poll();
                        Log.e(TAG, "currentVoice:" + currentVoice);
                        if (currentVoice != null) {
                            service.onVoicePlayStart(currentVoice.getFlag());
                            boolean isEncodeData = currentVoice.isEncodeData();
                            boolean isNeedPlayEnd = currentVoice.isNeedPlayEnd();
                            byte[] playData = currentVoice.getPlayData();
                            int format = currentVoice.getFormat();
                            boolean isAudioRecord = currentVoice.isAudioRecord();
                            lastNotifyVoicePlayProgressTime = 0;
                            Log.e(TAG, "isAudioRecord:" + isAudioRecord);
                            Log.e(TAG, "format:" + format);
                            Log.e(TAG, "isNeedPlayEnd:" + isNeedPlayEnd);
                            Log.e(TAG, "isEncodeData:" + isEncodeData);
                            Log.e(TAG, "playData:" + playData.length);
                            // On T320 a voice that the B04 checks refuse is dropped after
                            // onVoicePlayStart, with no end callbacks, and the next one is polled.
                            if (Build.MODEL.equals("T320")) {
                                if (!isAudioRecord && !B04.allowPocPlay() ||
                                        isAudioRecord && (!B04.allowPocPlay() || !B04.hasCallPrivilage())) {
                                    continue;
                                }
                            }
                            // Recorded audio uses the PTT volume; any other voice uses the voice
                            // volume and marks a broadcast as playing until it ends.
                            if (isAudioRecord) {
                                float stereoVolume = Config.getPTTStereoVolume(service);
                                Log.e(TAG, "PTTStereoVolume:" + stereoVolume);
                                audioTrack.setStereoVolume(stereoVolume, stereoVolume);
                            } else {
                                float stereoVolume = Config.getVoiceStereoVolume(service);
                                Log.e(TAG, "VoiceStereoVolume:" + stereoVolume);
                                audioTrack.setStereoVolume(stereoVolume, stereoVolume);
                                isPlayBroadcast = true;
                            }
                            // The stored gain is then adjusted. With a connected headset and
                            // Bluetooth raising, it becomes 10, giving 1000 mB; with all-audio
                            // enhancement on X100, a stored 9 becomes 3, giving 300 mB. Otherwise
                            // non-recorded audio gets 0 unless SupportCar is set. Without an
                            // enhancer, the stored value is kept for raisePCM.
                            int loudnessEnhance = AndroidUtil.loadSharedPreferences(service, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && loudnessEnhancer != null) {
                                if (Config.needRaiseBluetoothVolume() && BluetoothUtil.isBluetoothConnected(service)) {
                                    loudnessEnhance = 10;
                                } else if (!Config.AllAudioLoudnessEnhance()) {
                                    if (!isAudioRecord && !Config.SupportCar) {
                                        loudnessEnhance = 0;
                                    }
                                } else {
                                    if (Build.MODEL.equals("X100")) {
                                        loudnessEnhance = loudnessEnhance / 3;
                                    }
                                }
                                loudnessEnhancer.setTargetGain(loudnessEnhance * 100);
                            }
                            continuePlay = true;
                            AndroidUtil.loadSharedPreferences(service, Constant.EnableWebRtcNsWhenPlay, Constant.getDefaultEnableWebRtcNsWhenPlay());
                            int playPosition = 0;
                            // Each pass handles one section or frame, so clearing isPlaying or
                            // continuePlay stops the voice within one write.
                            while (isPlaying && continuePlay) {
                                // This is checked on every pass: while the broadcast level is set
                                // and a broadcast plays, a recorded voice loops here without
                                // advancing until the broadcast ends or play is stopped.
                                boolean needBack = AndroidUtil.loadSharedPreferences(service, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel()) == Constant.VoicePlayLevel_BroadCast && isPlayBroadcast();
                                if (isAudioRecord && needBack) {
                                    continue;
                                }
                                if (isEncodeData) {
                                    // A format of -1 defers to the stored preference: Speex
                                    // enabled gives 0, decoded with SpeexCodec; otherwise 1,
                                    // decoded with Vocoder.
                                    if (format == -1) {
                                        format = AndroidUtil.loadSharedPreferences(service, "Speex", Constant.getDefaultSpeex()) ? 0 : 1;
                                    }
                                    int playSection = 10;
                                    byte[] frameCodeData = EvrcCodeFrame;
                                    if (format == 0) {
                                        playSection = SpeexCodec.getFrameBitSize();
                                        SpeexCodec.getFrameSampleSize();
                                        frameCodeData = SpeexCodeFrame;
                                    }
                                    // Only whole frames are decoded. With 95 bytes and 10-byte
                                    // frames, nine frames are played, and at position 90 the
                                    // remaining 5 bytes end the voice.
                                    if (playData.length - playPosition >= playSection) {
                                        // Progress, given as a byte position in the encoded data,
                                        // is sent at most once per second.
                                        if (System.currentTimeMillis() - lastNotifyVoicePlayProgressTime > 1 * 1000) {
                                            lastNotifyVoicePlayProgressTime = System.currentTimeMillis();
                                            service.onVoicePlayProgress(currentVoice.getFlag(), playPosition);
                                        }
                                        System.arraycopy(playData, playPosition, frameCodeData, 0, playSection);
                                        playPosition += playSection;
                                        if (format == 0) {
                                            SpeexCodec.DeCode(frameCodeData, RawFrame);
                                        } else {
                                            Vocoder.Decode(frameCodeData, RawFrame);
                                        }
                                        // Software boost applies only without an enhancer and
                                        // above a factor of 1: a gain of 12 gives factor 2, while
                                        // 9 gives 1 and is skipped.
                                        if (loudnessEnhancer == null && loudnessEnhance > 0) {
                                            int raiseMultiple = loudnessEnhance / 5;
                                            if (raiseMultiple > 1) {
                                                CommonUtil.raisePCM(RawFrame, raiseMultiple);
                                            }
                                        }
                                        // The frame has already been consumed, so while muted,
                                        // recorded audio is skipped rather than paused.
                                        if (isAudioRecord && service.isMuted()) {
                                            continue;
                                        }
                                        short[] shortFrame = ByteUtil.toShortArray(RawFrame);
                                        audioTrack.write(shortFrame, 0, shortFrame.length);
                                    } else {
                                        // End of data: the optional end voice is played,
                                        // onVoiceRealPlayEnd is sent and the flag keeps the
                                        // fallback below from repeating it.
                                        if (isNeedPlayEnd) {
                                            service.playVoice(1);
                                        }
                                        service.onVoiceRealPlayEnd(currentVoice.getFlag());
                                        hasNotifyEndPlay = true;
                                        break;
                                    }
                                } else {
                                    Log.i(TAG, "playPosition:" + playPosition);
                                    if (playPosition < playData.length) {
                                        // Muted recorded sections are skipped but still advance
                                        // the position, so playback stays in step with real time.
                                        if (!isAudioRecord || !service.isMuted()) {
                                            Log.i(TAG, "write begin");
                                            audioTrack.write(playData, playPosition, PlaySection);
                                            Log.i(TAG, "write end");
                                        }
                                        playPosition += PlaySection;

                                        writeDataEnd = false;
                                    } else {
                                        if (isNeedPlayEnd) {
                                            service.playVoice(1);
                                        }
                                        service.onVoiceRealPlayEnd(currentVoice.getFlag());
                                        hasNotifyEndPlay = true;
                                        break;
                                    }
                                }
                            }
                            // Broadcast marking lasts only for this non-recorded voice.
                            if (isPlayBroadcast && !isAudioRecord) {
                                isPlayBroadcast = false;
                            }
                            // Fallback for OrderId voices whose loop stopped without the end
                            // branch, such as when continuePlay was cleared right after the last
                            // section. Raw data must be fully written; encoded data must have
                            // fewer than 10 bytes left.
                            if (!isEncodeData && !hasNotifyEndPlay && playPosition >= playData.length
                                    && currentVoice.getFlag() != null && currentVoice.getFlag().startsWith("OrderId:")) {
                                service.onVoiceRealPlayEnd(currentVoice.getFlag());
                                hasNotifyEndPlay = true;
                            } else if (isEncodeData && !hasNotifyEndPlay && playData.length - playPosition < 10
                                    && currentVoice.getFlag() != null && currentVoice.getFlag().startsWith("OrderId:")) {
                                hasNotifyEndPlay = true;
                                service.onVoiceRealPlayEnd(currentVoice.getFlag());
                            }
                            onVoicePlayEnd(currentVoice);
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        onVoicePlayEnd(currentVoice);
                        Log.e(TAG, "Exception:" + e.getMessage());
                    }
                }
            } else if (needMute) {
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), lastVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                service.setNeedHandleVolumeChange(true);
            }
            // isPlaying is cleared only after the track is closed, so a thread started by
            // addPlayData cannot create its track while this one still holds the field.
            AndroidUtil.closeAudioTrack(audioTrack);
            audioTrack = null;
            isPlaying = false;
            Log.e(TAG, "play end");
            // Runs before the restart check, so SCO handling happens once for each thread run.
            onPlayEnd();
            // The play loop ends only on an empty poll. A voice added since then saw isPlaying
            // still set and started no thread, so it is started here.
            if (trackReady && !playDataQueue.isEmpty()) {
                StartPlay();
            }
        }
    }
}
