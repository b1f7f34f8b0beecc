/*
 * Decodes a stream of AAC frames with an Android MediaCodec and plays the resulting 16-bit PCM
 * through an AudioTrack. Callers feed frames through decodeAAC, which queues them in
 * codeDataQueue. A shared preference picks one of two modes. In the asynchronous mode, codec
 * callbacks run on a dedicated looper thread and a PlayThread drains a bounded playback queue. In
 * the synchronous mode, two polling threads dequeue input and output buffers themselves. Codec
 * calls are made while holding lockObject, and codec errors go through catchThrowable, which picks
 * a restart (reset and reconfigure) or a full recreate; close tears everything down on a
 * background thread under closeLockObject.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.test.Test;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AACDecoder {

    private static final String TAG = "AACDecoder";
    private static final String MIME_TYPE = "audio/mp4a-latm";

    private Context context;
    private VideoSession videoSession;
    private MediaCodec mediaCodec;
    private AudioTrack audioTrack;
    private LoudnessEnhancer loudnessEnhancer;
    /**
     * Last gain passed to the LoudnessEnhancer, so setTargetGain is only called when the value
     * changes; it starts at 0, so a first request for 0 is never sent.
     */
    private int lastLoudnessEnhancerTargetGain;
    private QueueInputBufferThread queueInputBufferThread;
    private MediaCodecCallbackThread mediaCodecCallbackThread;
    private ReleaseOutputBufferThread releaseOutputBufferThread;
    /**
     * Kept after creation so restartMediaCodec can reconfigure the same codec instance with an
     * identical format.
     */
    private MediaFormat mediaFormat;
    private int reCreateMediaCodecCount;
    private int restartMediaCodecCount;
    /**
     * inCount and outCount count frames queued and output buffers handled; they are only logged
     * when the codec is closed.
     */
    private int inCount;
    private int outCount;

    /**
     * Holds PCM bytes left over after an output buffer was cut into 160-byte chunks; always fewer
     * than 160 bytes, so the fixed size is enough.
     */
    private byte[] decodeCache = new byte[160];
    private int decodeCacheLength = 0;
    /**
     * Frames waiting for a codec input buffer: decodeAAC offers to the tail and queueInputBuffer
     * polls from the head.
     */
    private BlockingQueue<VideoFrame> codeDataQueue = new LinkedBlockingQueue<>();
    /**
     * Read by every worker loop and set to false only by close, which ends those loops on their
     * next check; volatile so the change is seen across threads.
     */
    private volatile boolean isDecoding = false;
    private Object lockObject = new Object();
    /**
     * Serialises close against setLoudnessEnhancerTargetGain, so the enhancer cannot be released
     * while a gain change is running on it.
     */
    private Object closeLockObject = new Object();
    /**
     * Input indices the codec handed over while no frame was waiting. Guarded by lockObject.
     * Cleared when the codec is released or reset, because the indices belong to that codec.
     */
    private ArrayList<Integer> availableInputBufferIdList = new ArrayList<>();
    /**
     * Becomes true once the held-back frames in cache have been moved into codeDataQueue, so they
     * are flushed only once.
     */
    private boolean hasWriteCache = false;
    private ArrayList<VideoFrame> cache = new ArrayList<>();
    /**
     * Volatile because the constructor spins on it from another thread until
     * MediaCodecCallbackThread has published its handler.
     */
    private volatile Handler mediaCodecCallbackHandler;

    /**
     * Sample rate used for both the codec format and the AudioTrack; 16000 selects one
     * codec-specific data pair, any other rate the other.
     */
    private int realFrequency;
    private boolean enableAACObjectLD = false;

    private long lastQueueInputBufferTime;
    private long lastReleaseOutputTime;

    private PlayThread playThread;
    /**
     * Capacity 60: when full, offer returns false and the chunk is dropped instead of blocking the
     * codec's output callback.
     */
    private BlockingQueue<PlayData> playDataQueue = new LinkedBlockingQueue<>(60);
    /**
     * One decoded 160-byte chunk converted to shorts, tagged with the presentation time of the
     * output buffer it came from.
     */
    class PlayData{
        private short[] data;
        private long presentationTimeUs;
    }

    /**
     * Starts decoding immediately: isDecoding is set before any worker thread starts, so their
     * loops do not exit at once.
     */
    public AACDecoder(Context context, VideoSession videoSession, boolean enableAACObjectLD, int realFrequency) {
        this.videoSession = videoSession;
        this.context = context;
        this.enableAACObjectLD = enableAACObjectLD;
        this.realFrequency = realFrequency;
        Log.e(TAG, "enableAACObjectLD:" + enableAACObjectLD);
        isDecoding = true;

        boolean enableAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode
                ,Constant.getDefaultEnableAsynchronousMediacodecMode());

        // In asynchronous mode the callback thread must exist before createMediaCodec, because
        // that method hands mediaCodecCallbackHandler to setCallback; the spin below guarantees it
        // is non-null by then.
        if (enableAsynchronousMediacodecMode) {
            mediaCodecCallbackThread = new MediaCodecCallbackThread();
            mediaCodecCallbackThread.setPriority(Thread.MAX_PRIORITY);
            mediaCodecCallbackThread.start();

            // Wait until the callback thread has created its handler
            while (mediaCodecCallbackHandler == null) {
                CommonUtil.sleep(20);
            }

            playThread = new PlayThread();
            playThread.setPriority(Thread.MAX_PRIORITY);
            playThread.start();
        }

        // A failed create has already tried one recreate inside createMediaCodec, so the
        // constructor carries on to the AudioTrack either way.
        createMediaCodec();

        createAudioTrack();

        // The polling threads start only after the codec and track are created; both threads also
        // tolerate a null mediaCodec.
        if (!enableAsynchronousMediacodecMode) {
            releaseOutputBufferThread = new ReleaseOutputBufferThread();
            releaseOutputBufferThread.setPriority(Thread.MAX_PRIORITY);
            releaseOutputBufferThread.start();

            queueInputBufferThread = new QueueInputBufferThread();
            queueInputBufferThread.setPriority(Thread.MAX_PRIORITY);
            queueInputBufferThread.start();
        }
    }

    /**
     * Runs at most once until a create succeeds, which resets the counter. This also bounds the
     * recursion when createMediaCodec fails inside a recreate.
     */
    public void reCreateMediaCodec() {
        if (reCreateMediaCodecCount >= 1) {
            return;
        }
        reCreateMediaCodecCount++;
        closeMediaCodec();
        createMediaCodec();
    }

    public boolean createMediaCodec() {
        synchronized (lockObject) {
            boolean result = true;
            try {
                Log.e(TAG, "createMediaCodec begin");
                // Builds an ADTS AAC format at realFrequency with Config.ChannelCount channels;
                // the profile and the fixed codec-specific data depend on enableAACObjectLD and on
                // whether the rate is 16000.
                mediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, realFrequency, Config.ChannelCount);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, 16);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1600);
                // Input frames are expected to carry ADTS headers, as this flag tells the decoder.
                mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
                byte[] bytes;
                ByteBuffer byteBuffer;
                if (enableAACObjectLD) {
                    Log.e(TAG, "createMediaCodec:AACObjectLD");
                    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLD);

                    if (realFrequency == 16000) {
                        bytes = new byte[] { (byte) 0xbc, 0x08 };
                    } else {
                        bytes = new byte[] { (byte) 0xbd, (byte) 0x88 };
                    }
                    byteBuffer = ByteBuffer.wrap(bytes);
                    mediaFormat.setByteBuffer("csd-0", byteBuffer);
                } else {
                    Log.e(TAG, "createMediaCodec:AACObjectLC");
                    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

                    if (realFrequency == 16000) {
                        bytes = new byte[] { (byte) 0x14, 0x08 };
                    } else {
                        bytes = new byte[] { (byte) 0x15, (byte) 0x88 };
                    }
                    byteBuffer = ByteBuffer.wrap(bytes);
                    mediaFormat.setByteBuffer("csd-0", byteBuffer);
                }

                mediaCodec = MediaCodec.createDecoderByType(MIME_TYPE);

                boolean enableAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode
                        ,Constant.getDefaultEnableAsynchronousMediacodecMode());
                if (enableAsynchronousMediacodecMode) {
                    // setCallback must precede configure for MediaCodec's asynchronous mode;
                    // callbacks are then delivered on the looper of mediaCodecCallbackHandler,
                    // serially with decodeAAC's messages.
                    mediaCodec.setCallback(new MediaCodec.Callback() {
                        @Override
                        public void onInputBufferAvailable(MediaCodec codec, int inputBufferIndex) {
                            Log.e(TAG, "onInputBufferAvailable");
                            synchronized (lockObject) {
                                try {
                                    VideoFrame videoFrame = codeDataQueue.peek();
                                    if (videoFrame != null) {
                                        ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
                                        queueInputBuffer(inputBufferIndex, inputBuffer);
                                    } else {
                                        availableInputBufferIdList.add(inputBufferIndex);
                                    }
                                } catch (Throwable throwable) {
                                    catchThrowable("onInputBufferAvailable", throwable);
                                }
                            }
                        }

                        @Override
                        public void onOutputBufferAvailable(MediaCodec codec, int outputBufferIndex, MediaCodec.BufferInfo info) {
                            Log.e(TAG, "onOutputBufferAvailable");
                            try {
                                ByteBuffer outputBuffer;
                                synchronized (lockObject) {
                                    outputBuffer = codec.getOutputBuffer(outputBufferIndex);
                                }
                                releaseOutputBuffer(outputBufferIndex, outputBuffer, info);
                            } catch (Throwable throwable) {
                                catchThrowable("onOutputBufferAvailable", throwable);
                            }
                        }

                        @Override
                        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                            Log.e(TAG, "onError");
                            synchronized (lockObject) {
                                catchThrowable("onError", e);
                            }
                        }

                        @Override
                        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                            Log.e(TAG, "onOutputFormatChanged");
                        }
                    }, mediaCodecCallbackHandler);
                }

                mediaCodec.configure(mediaFormat, null, null, 0);
                mediaCodec.start();

                // A freshly created codec starts with a clean restart and recreate budget.
                restartMediaCodecCount = 0;
                reCreateMediaCodecCount = 0;

                Log.e(TAG, "createMediaCodec finish");
            } catch (Throwable e) {
                // Any failure here, including in configure or start, triggers one recreate; this
                // call still returns false even when that nested recreate succeeds.
                Log.e(TAG, "createMediaCodec\uff1a" + e.getMessage());
                reCreateMediaCodec();
                result = false;
            }
            return result;
        }
    }

    public void createAudioTrack() {
        Log.e(TAG, "createAudioTrack");
        // getMinBufferSize may return a negative error code; the 1600-byte floor turns that, or a
        // small size such as 1280, into 1600.
        int minBufferSize = AudioTrack.getMinBufferSize(realFrequency, Config.ChannelConfiguration, Config.AudioEncoding);
        if (minBufferSize < 1600) {
            minBufferSize = 1600;
        }
        Log.e(TAG, "createAudioTrack:minBufferSize:" + minBufferSize);
        audioTrack = new AudioTrack(Config.getCurrentStreamType(PocService.Self), realFrequency, Config.ChannelConfiguration,
                Config.AudioEncoding, minBufferSize, AudioTrack.MODE_STREAM);

        if (PocService.Self != null) {
            PocService.Self.openDeviceSpeak("AudioTrack_" + audioTrack.getAudioSessionId());
        }

        Log.e(TAG, "CreateAudioTrack:setStereoVolume");
        audioTrack.setStereoVolume(Config.getPTTStereoVolume(context), Config.getPTTStereoVolume(context));
        int state = audioTrack.getState();
        Log.e(TAG, "audioTrack state:" + state);

        // Only an initialised track gets a LoudnessEnhancer and is started; otherwise the track is
        // left unplayed.
        if (state == AudioTrack.STATE_INITIALIZED) {
            if (Config.EnableLoudnessEnhancer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // If the class or enhancer cannot be loaded or created, the exception is
                    // logged and playback goes on without gain control.
                    Class.forName("android.media.audiofx.LoudnessEnhancer");
                    loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                    loudnessEnhancer.setEnabled(true);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            audioTrack.play();
        }
    }

    /**
     * The caller must hold lockObject and pass an input index owned by the current codec; if
     * codeDataQueue is empty, nothing is queued and the index stays with the caller.
     */
    protected void queueInputBuffer(int inputBufferIndex, ByteBuffer inputBuffer) throws Throwable {
        long elapsedMillis = System.currentTimeMillis() - lastQueueInputBufferTime;
        Log.i(TAG, "queueInputBuffer interval time:" + elapsedMillis);
        lastQueueInputBufferTime = System.currentTimeMillis();

        Log.e(TAG, "inputBufferIndex:" + inputBufferIndex);
        VideoFrame dataItem = codeDataQueue.poll();
        if (dataItem != null) {
            ((Buffer) inputBuffer).clear();
            inputBuffer.put(dataItem.data);
            Log.i(TAG, "queueInputBuffer presentationTimeMs:" + dataItem.presentationTimeUs / 1000);

            inCount++;
            if (AndroidUtil.loadSharedPreferences(context , "TestVideoDelay" , false)) {
                Log.e(TAG , "\u89e3\u7801\u8f93\u5165:timeDifference:"  + (System.currentTimeMillis() - Test.ReadStartTimeStampMs() - dataItem.presentationTimeUs / 1000) );
            }
            // The frame's own presentation time is passed through, so decoded output carries the
            // sender's timestamp.
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, dataItem.data.length, dataItem.presentationTimeUs, 0);

            // Drops the index from the parked list so a pending handler message for it fails the
            // contains check; in synchronous mode the index was never parked and this does
            // nothing.
            availableInputBufferIdList.remove(Integer.valueOf(inputBufferIndex));
        }
    }

    protected void releaseOutputBuffer(int outputBufferIndex, ByteBuffer outputBuffer, MediaCodec.BufferInfo info) throws Throwable {
        long elapsedMillis = System.currentTimeMillis() - lastReleaseOutputTime;
        Log.i(TAG, "releaseOutputBuffer:interval time:" + elapsedMillis);
        Log.i(TAG, "releaseOutputBuffer:presentationTimeMs:" + info.presentationTimeUs / 1000);
        lastReleaseOutputTime = System.currentTimeMillis();

        outCount++;
        if (AndroidUtil.loadSharedPreferences(context , "TestVideoDelay" , false)) {
            Log.e(TAG , "\u89e3\u7801\u8f93\u51fa:timeDifference:"  + (System.currentTimeMillis() - Test.ReadStartTimeStampMs() - info.presentationTimeUs / 1000) );
        }

        // The output format is fetched for each buffer and handed to the session;
        // getOutputFormat(int) needs API 21, so older platforms fall back to the codec-wide format
        // through NoSuchMethodError.
        MediaFormat outputFormat = null;

        try {
            synchronized (lockObject) {
                if (mediaCodec != null) {
                    try {
                        outputFormat = mediaCodec.getOutputFormat(outputBufferIndex);
                    } catch (NoSuchMethodError e) {
                        Log.e(TAG, "getOutputFormat:" + e.getMessage());
                        outputFormat = mediaCodec.getOutputFormat();
                    }
                }
            }

            Log.e(TAG, "releaseOutputBuffer:getOutputFormat:" + outputFormat);
            if (outputFormat != null) {
                videoSession.handleAACDecodeOut(outputFormat);
            }
        } catch (Exception e) {
            Log.e(TAG, "releaseOutputBuffer:getOutputFormat:" + e.getMessage());
        }

        // While the session plays Speex, AAC output is discarded, but the buffer is still returned
        // to the codec so it does not run out of output buffers.
        if (videoSession.isPlaySpeex()) {
            Log.i(TAG, "releaseOutputBuffer:clear");
            ((Buffer) outputBuffer).clear();

            synchronized (lockObject) {
                if (mediaCodec != null) {
                    Log.i(TAG, "releaseOutputBuffer");
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                }
            }
            return;
        }

        // Reads info.size bytes from the buffer's current position into a fresh array.
        int outDataLength = info.size;
        byte[] outData = new byte[outDataLength];
        outputBuffer.get(outData);

        Log.e(TAG, "releaseOutputBuffer:outData:" + outDataLength);
        // Worked example: with 40 cached bytes and 2048 new ones, length is 2088, count is 13,
        // sendPos is 2080, and the last 8 bytes become the new cache.
        int length = decodeCacheLength + outDataLength;
        byte[] mergedPcmData = new byte[length];
        // Prepend the bytes left over from the previous output buffer
        if (decodeCacheLength > 0) {
            System.arraycopy(decodeCache, 0, mergedPcmData, 0, decodeCacheLength);
            System.arraycopy(outData, 0, mergedPcmData, decodeCacheLength, outDataLength);
        } else {
            System.arraycopy(outData, 0, mergedPcmData, 0, outDataLength);
        }

        // Play whole 160-byte frames and keep the remainder for next time
        int sendPos;
        int count = length / 160;
        sendPos = count * 160;
        decodeCacheLength = length - sendPos;
        Log.d(TAG, "releaseOutputBuffer:decodeCacheLen:" + decodeCacheLength);
        if (decodeCacheLength > 0) {
            System.arraycopy(mergedPcmData, sendPos, decodeCache, 0, decodeCacheLength);
        }

        byte[] bytes = new byte[160];
        // If close clears isDecoding partway through, the remaining chunks of this buffer are not
        // played.
        for (int j = 0; j < count && isDecoding; j++) {
            System.arraycopy(mergedPcmData, j * 160, bytes, 0, 160);

            // Volume scaling and enhancer gain apply only in bidirectional video sessions, and act
            // on the raw bytes before they become shorts.
            if (videoSession.isBidirectionalVideoSession()) {
                adjustVolume(bytes);
            }
            short[] data = ByteUtil.toShortArray(bytes);

            // In asynchronous mode, chunks go to PlayThread through the bounded queue. In
            // synchronous mode, playData writes on this thread, so the blocking AudioTrack write
            // paces the output polling loop.
            if (playThread != null) {
                PlayData playData = new PlayData();
                playData.data = data;
                // Every chunk cut from one output buffer carries that buffer's presentation time.
                playData.presentationTimeUs = info.presentationTimeUs;
                boolean result = playDataQueue.offer(playData);
                if (!result) {
                    Log.i(TAG, "playDataQueue:full");
                }
            } else {
                playData(data, info.presentationTimeUs);
            }
        }

        Log.i(TAG, "releaseOutputBuffer:clear");
        ((Buffer) outputBuffer).clear();

        // Returns the buffer only if the codec still exists; if closeMediaCodec ran meanwhile, the
        // index belonged to a released codec.
        synchronized (lockObject) {
            if (mediaCodec != null) {
                Log.i(TAG, "releaseOutputBuffer");
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            }
        }

        elapsedMillis = System.currentTimeMillis() - lastReleaseOutputTime;
        Log.i(TAG, "releaseOutputBuffer:release use time:" + elapsedMillis);
    }

    /**
     * Any Throwable, including a null PocService.Self, is logged and the chunk is skipped, so one
     * failed write never stops PlayThread or the output loop.
     */
    public void playData(short[] data, long presentationTimeUs) {
        try {
            if (audioTrack != null) {
                Log.i(TAG, "playData write");
                // When muted, 160 zero bytes are written in place of the chunk, so the track keeps
                // receiving data at the same byte rate.
                if (PocService.Self.isMuted(true) || videoSession.isMute()) {
                    byte[] bytesZero = new byte[160];
                    Log.i(TAG, "playData write zero");
                    audioTrack.write(bytesZero, 0, 160);
                } else {
                    Log.i(TAG, "playData write data");
                    audioTrack.write(data, 0, data.length);
                }
                int PlaybackHeadPosition = audioTrack.getPlaybackHeadPosition();
                Log.i(TAG, "playData:PlaybackHeadPosition:" + PlaybackHeadPosition);

                // Records the presentation time of the chunk just written, whether real data or
                // silence, in the session's sync mark.
                videoSession.getVideoSyncMark().lastPlayAudioPresentationTimeUs = presentationTimeUs;

                // The decoded samples, not the zeros, are passed to AudioRecordManager's
                // bufferFarend even when muted.
                AudioRecordManager.getInstance(PocService.Self).bufferFarend(data, data.length);
            }
        } catch (Throwable e) {
            Log.i(TAG, "playData:" + e.getMessage());
        }
    }

    /**
     * One device family always gets a fixed factor of 1/8. Otherwise, when volume control is
     * allowed, the stored VideoVolume sets both the enhancer gain and a PCM factor.
     */
    private void adjustVolume(byte[] bytes) {
        if (Config.isXWELLT8Devices()) {
            CommonUtil.raisePCM(bytes, 1 / 8F);
            return;
        }

        if (PocService.Self == null || !Config.canControlVideoVolume()) {
            return;
        }

        int videoVolume = AndroidUtil.loadSharedPreferences(PocService.Self, "VideoVolume", Constant.getDefaultVideoVolume());
        Log.i(TAG, "VideoVolume:" + videoVolume);
        // Worked example: volume 13 asks for 600 mB of enhancer gain and leaves the PCM untouched,
        // volume 5 resets the gain to 0 and passes factor 0.5 to raisePCM, and exactly 10 gives
        // gain 0 with no scaling.
        if (videoVolume > 10) {
            setLoudnessEnhancerTargetGain((videoVolume - 10) * 200);
        } else {
            setLoudnessEnhancerTargetGain(0);
        }
        if (videoVolume < 10) {
            CommonUtil.raisePCM(bytes, videoVolume / 10F);
            return;
        }
    }

    /**
     * Runs under closeLockObject so close cannot release the enhancer mid-call; a repeated value
     * is skipped using lastLoudnessEnhancerTargetGain.
     */
    public void setLoudnessEnhancerTargetGain(int targetGain) {
        synchronized (closeLockObject) {
            if (loudnessEnhancer != null) {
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
    }

    /**
     * A failing stop is only logged so release still runs; afterwards mediaCodec is null, which
     * every other path checks before touching the codec.
     */
    public void closeMediaCodec() {
        if (mediaCodec != null) {
            synchronized (lockObject) {
                try {
                    mediaCodec.stop();
                } catch (Exception e) {
                    Log.e(TAG, "closeMediaCodec:" + e.getMessage());
                }
                Log.e(TAG, "closeMediaCodec:inCount:" + inCount);
                Log.e(TAG, "closeMediaCodec:outCount:" + outCount);
                mediaCodec.release();
                mediaCodec = null;
                availableInputBufferIdList.clear();
                Log.e(TAG, "closeMediaCodec");
            }
        }
    }

    /**
     * Returns at once and does the teardown on a new thread; Exception and Error are both caught
     * there.
     */
    public void close() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (closeLockObject) {
                        // Cleared first so the polling threads and PlayThread leave their loops
                        // before or soon after the codec disappears.
                        isDecoding = false;

                        closeMediaCodec();

                        if (mediaCodecCallbackHandler != null) {
                            // Quitting the looper ends MediaCodecCallbackThread's Looper.loop; the
                            // handler field itself stays set.
                            mediaCodecCallbackHandler.getLooper().quit();
                            mediaCodecCallbackThread = null;
                        }

                        Log.e(TAG, "mediaCodecCallbackHandler quit");

                        try {
                            if (loudnessEnhancer != null) {
                                loudnessEnhancer.release();
                            }
                            loudnessEnhancer = null;

                            AndroidUtil.closeAudioTrack(audioTrack);
                            audioTrack = null;
                        } catch (Exception e) {
                            Log.e(TAG, "Exception:" + e.getMessage());
                        }

                        Log.e(TAG, "closeAudioTrack");
                    }

                    Log.e(TAG, "close");
                } catch (Exception e) {
                    Log.e(TAG, "close:" + e.getMessage());
                } catch (Error e) {
                    Log.e(TAG, "close:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * The first frame ever received is only held in cache; on the second call both frames enter
     * codeDataQueue in arrival order, and later frames go straight in.
     */
    public void decodeAAC(VideoFrame dataItem) {
        try {
            Log.i(TAG, "offer begin");
            if (AndroidUtil.loadSharedPreferences(context , "TestVideoDelay" , false)) {
                Log.i(TAG, "\u63a5\u6536:timeDifference:"  + (System.currentTimeMillis() - Test.ReadStartTimeStampMs() - dataItem.presentationTimeUs / 1000) );
            }
            // Hold back the first frame before feeding the decoder
            if (cache.size() < 1) {
                cache.add(dataItem);
                return;
            }

            if (!hasWriteCache) {
                hasWriteCache = true;
                for (int i = 0; i < cache.size(); i++) {
                    codeDataQueue.offer(cache.get(i));
                }
            }

            codeDataQueue.offer(dataItem);
            synchronized (lockObject) {
                Log.i(TAG, "codeDataQueue:" + codeDataQueue.size());
                Log.i(TAG, "availableInputBufferIdList:" + availableInputBufferIdList.size());
                // Only in asynchronous mode can indices be parked. The first one is posted to the
                // callback thread, which fills it there. The index stays parked until
                // queueInputBuffer removes it, so a repeated message for it is ignored.
                if (availableInputBufferIdList.size() > 0) {
                    int inputBufferIndex = availableInputBufferIdList.get(0);
                    Message message = new Message();
                    // what 0 is the only message code the callback handler acts on.
                    message.what = 0;
                    message.arg1 = inputBufferIndex;

                    if (mediaCodecCallbackHandler != null) {
                        mediaCodecCallbackHandler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "decodeAAC:" + e.getMessage());
        }

        Log.i(TAG, "offer end");
    }

    /**
     * Polling input loop for synchronous mode: holds lockObject for a whole attempt, retries
     * immediately after queuing a frame, and otherwise sleeps 20 ms.
     */
    class QueueInputBufferThread extends Thread {
        @Override
        public void run() {
            while (isDecoding) {
                Log.d(TAG, "QueueInputBufferThread run");
                int waitingTime = 1;
                synchronized (lockObject) {
                    try {
                        VideoFrame videoFrame = codeDataQueue.peek();
                        if (videoFrame != null && mediaCodec != null) {
                            Log.i(TAG, "codeDataQueue.size:" + codeDataQueue.size());
                            // A timeout of 0 makes dequeueInputBuffer non-blocking, so the lock is
                            // never held while waiting for a free buffer.
                            int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
                            Log.e(TAG, "inputBufferIndex:" + inputBufferIndex);
                            if (inputBufferIndex >= 0) {
                                waitingTime = 0;
                                ByteBuffer inputBuffer = mediaCodec.getInputBuffers()[inputBufferIndex];

                                queueInputBuffer(inputBufferIndex, inputBuffer);
                            }
                        }
                    } catch (Throwable throwable) {
                        catchThrowable("QueueInputBufferThread", throwable);
                    }
                }

                if (waitingTime == 1) {
                    CommonUtil.sleep(20);
                }
            }
        }
    }

    /**
     * Polling output loop for synchronous mode: dequeues under lockObject, processes the buffer
     * outside it, and sleeps 20 ms whenever no buffer is ready.
     */
    class ReleaseOutputBufferThread extends Thread {
        @Override
        public void run() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (isDecoding) {
                Log.d(TAG, "ReleaseOutputBufferThread run");
                int waitingTime = 1;
                try {
                    if (mediaCodec != null) {
                        ByteBuffer[] outputBuffers = null;
                        int outputBufferIndex = -1;
                        synchronized (lockObject) {
                            if (mediaCodec != null) {
                                outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);
                                // The buffer array is fetched after every dequeue, so a negative
                                // index such as the buffers-changed signal is simply followed by
                                // using the new array next time.
                                outputBuffers = mediaCodec.getOutputBuffers();
                            }
                        }
                        Log.e(TAG, "outputBufferIndex:" + outputBufferIndex);
                        // Negative results such as try-again or a format change count as nothing
                        // to do and lead to the 20 ms sleep.
                        if (outputBufferIndex >= 0) {
                            waitingTime = 0;
                            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                            releaseOutputBuffer(outputBufferIndex, outputBuffer, info);
                        }
                    }
                } catch (Throwable throwable) {
                    catchThrowable("ReleaseOutputBufferThread", throwable);
                }

                if (waitingTime == 1) {
                    CommonUtil.sleep(20);
                }
            }
        }
    }

    public void restartMediaCodec() {
        Log.e(TAG, "restartMediaCodec:begin");
        synchronized (lockObject) {
            // After three successful restarts with no fresh create in between, this escalates to a
            // recreate. Only createMediaCodec resets the counter.
            if (restartMediaCodecCount >= 3) {
                reCreateMediaCodec();
                return;
            }

            if (mediaCodec != null) {
                try {
                    // reset returns the codec to the uninitialised state on API 21 and later;
                    // older platforms only have stop. Both are followed by configure and start
                    // with the saved mediaFormat.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Log.e(TAG, "restartMediaCodec:reset");
                        mediaCodec.reset();
                    } else {
                        Log.e(TAG, "restartMediaCodec:stop");
                        mediaCodec.stop();
                    }
                    // Parked indices belong to the codec state before the restart; handler
                    // messages already posted for them now fail the contains check.
                    availableInputBufferIdList.clear();
                    Log.e(TAG, "restartMediaCodec:configure");
                    mediaCodec.configure(mediaFormat, null, null, 0);
                    Log.e(TAG, "restartMediaCodec:start");
                    mediaCodec.start();
                    Log.e(TAG, "restartMediaCodec:success");
                    restartMediaCodecCount++;
                }
                catch (Throwable e) {
                    // Any failure during the restart sequence escalates to a recreate.
                    reCreateMediaCodec();
                }
            }
        }
    }

    /**
     * Outcomes: a recoverable CodecException restarts. A transient-only CodecException does
     * nothing, so the next loop pass or callback retries. Any other CodecException recreates.
     * Every other Throwable, and anything on platforms before API 21, restarts, for example a
     * BufferOverflowException from queueInputBuffer.
     */
    public void catchThrowable(String methodName, Throwable throwable) {
        Log.e(TAG, "catchThrowable:" + methodName + ":" + throwable.getMessage());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && throwable instanceof MediaCodec.CodecException) {
            MediaCodec.CodecException codecException = (MediaCodec.CodecException)throwable;
            // Unrecoverable and non-transient errors need a new codec; recoverable ones a restart
            if (codecException.isRecoverable() || codecException.isTransient()) {
                if (codecException.isRecoverable()) {
                    restartMediaCodec();
                }
            }
            else {
                reCreateMediaCodec();
            }
        }
        else {
            restartMediaCodec();
        }
    }

    /**
     * A looper thread whose handler receives both the codec callbacks and decodeAAC's fill
     * requests, so input handling runs serially on this one thread until close quits the looper.
     */
    public class MediaCodecCallbackThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            mediaCodecCallbackHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        synchronized (lockObject) {
                            try {
                                if (mediaCodec != null) {
                                    int inputBufferIndex = msg.arg1;
                                    // Ignores indices no longer parked, because they were already
                                    // filled or were cleared by a restart or close.
                                    if (!availableInputBufferIdList.contains(inputBufferIndex)) {
                                        return;
                                    }
                                    ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                                    queueInputBuffer(inputBufferIndex, inputBuffer);
                                }
                            } catch (Throwable throwable) {
                                catchThrowable("MediaCodecCallbackThread", throwable);
                            }
                        }
                    }
                }
            };
            Looper.loop();
        }
    }

    /**
     * Drains playDataQueue outside lockObject, so blocking AudioTrack writes do not delay codec
     * callbacks; the 10 ms poll timeout lets the loop notice isDecoding turning false.
     */
    public class PlayThread extends Thread {
        @Override
        public void run() {
            while(isDecoding) {
                try {
                    PlayData playData = playDataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if(playData != null){
                        playData(playData.data, playData.presentationTimeUs);

                        Log.e(TAG, "PlayThread:playDataQueue.size:" + playDataQueue.size());
                    }
                    else {
                        Log.e(TAG, "PlayThread:no data");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "PlayThread:Exception:" + e.getMessage());
                }
            }
        }
    }
}
