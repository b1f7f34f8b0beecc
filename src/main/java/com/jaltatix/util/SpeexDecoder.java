/*
 * Decodes the Speex audio frames of a video session and plays the resulting PCM through an
 * AudioTrack, using two worker threads. decode queues incoming frames on codeDataQueue, holding
 * back the very first frame until a second one arrives. DecodeThread decodes each frame with
 * SpeexCodec and calls handleDecodeResult, which cuts the PCM into 160-byte chunks, may adjust
 * their volume, and queues them on playDataQueue. PlayThread passes each chunk to playData, which
 * writes it to the track, or silence when muted, records its presentation time for sync and feeds
 * the far-end buffer. Both threads run while isDecoding is true, and close clears that flag.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.SpeexCodec;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.test.Test;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SpeexDecoder
{

    private static final String TAG = "SpeexDecoder";
    /**
     * Holds the bytes left over after cutting a decoded output into 160-byte chunks. At most 159
     * bytes are carried over to the next output.
     */
    private byte[] decodeCache = new byte[320 / 2];
    private byte[] SpeexCodeFrame = new byte[10 + 10];
    private int decodeCacheLength = 0;
    private AudioTrack audioTrack;
    private LoudnessEnhancer loudnessEnhancer;
    private int lastLoudnessEnhancerTargetGain;
    private int realFrequency;
    private VideoSession videoSession;
    private BlockingQueue<VideoFrame> codeDataQueue = new LinkedBlockingQueue<>();
    /**
     * Read by the decode and play threads and written by the thread that close starts, so it is
     * volatile and each loop sees the change.
     */
    private volatile boolean isDecoding = false;
    private DecodeThread decodeThread;
    private boolean hasWriteCache = false;
    private ArrayList<VideoFrame> cache = new ArrayList<>();
    private Context context;
    private PlayThread playThread;
    private long lastReleaseOutputTime;

    /**
     * Holds at most 60 chunks. handleDecodeResult uses a non-blocking offer, so any chunk arriving
     * while the queue is full is dropped.
     */
    private BlockingQueue<PlayData> playDataQueue = new LinkedBlockingQueue<>(60);

    /**
     * One 160-byte chunk converted to shorts, with the presentation time of the decoded frame it
     * came from.
     */
    class PlayData
    {
        private short[] data;
        private long presentationTimeUs;
    }


    public SpeexDecoder(Context context, VideoSession videoSession, int realFrequency)
    {
        this.videoSession = videoSession;
        this.context = context;
        this.realFrequency = realFrequency;
        isDecoding = true;
        decodeThread = new DecodeThread();
        decodeThread.setPriority(Thread.MAX_PRIORITY);
        // Both threads start before createAudioTrack runs, and playData returns without writing
        // while audioTrack is still null.
        decodeThread.start();

        playThread = new PlayThread();
        playThread.setPriority(Thread.MAX_PRIORITY);
        playThread.start();

        createAudioTrack();
    }

    public void createAudioTrack()
    {
        Log.e(TAG, "createAudioTrack");
        // The track buffer is the minimum size the platform reports for this rate, channel layout
        // and encoding.
        final int minBufferSize = AudioTrack.getMinBufferSize(realFrequency, Config.ChannelConfiguration, Config.AudioEncoding);
        Log.e(TAG, "createAudioTrack:minBufferSize:" + minBufferSize);
        audioTrack = new AudioTrack(Config.getCurrentStreamType(PocService.Self), realFrequency, Config.ChannelConfiguration, Config.AudioEncoding, minBufferSize, AudioTrack.MODE_STREAM);
        if (PocService.Self != null)
        {
            PocService.Self.openDeviceSpeak("AudioTrack_" + audioTrack.getAudioSessionId());
        }
        Log.e(TAG, "createAudioTrack:setStereoVolume");
        audioTrack.setStereoVolume(1, 1);
        int state = audioTrack.getState();
        Log.e(TAG, "createAudioTrack:state:" + state);

        // Only an initialized track gets a loudness enhancer and is started with play.
        if (state == AudioTrack.STATE_INITIALIZED)
        {
            if (Config.EnableLoudnessEnhancer())
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    try
                    {
                        // Checks at run time that the class can be loaded. If this or the enhancer
                        // setup throws, loudnessEnhancer stays null and
                        // setLoudnessEnhancerTargetGain does nothing.
                        Class.forName("android.media.audiofx.LoudnessEnhancer");
                        loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                        loudnessEnhancer.setEnabled(true);
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
            audioTrack.play();
        }
    }

    protected void handleDecodeResult(byte[] outData, long presentationTimeUs)
    {
        if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay", false))
        {
            long timeDifference = System.currentTimeMillis() - Test.ReadStartTimeStampMs() - (presentationTimeUs / 1000);
            Log.e(TAG, "解码输出:timeDifference:" + timeDifference);
            Log.e(TAG, "sleepTime:解码输出:presentationTimeUs:" + presentationTimeUs);
        }
        long interval_time = System.currentTimeMillis() - lastReleaseOutputTime;
        Log.i(TAG, "handleDecodeResult:interval time:" + interval_time);
        lastReleaseOutputTime = System.currentTimeMillis();

        Log.i(TAG, "handleDecodeResult:outData:" + outData.length);
        // Prepends the leftover bytes from the previous output. For example, 60 cached bytes plus
        // 320 new bytes give len 380, count 2 and curpos 320, so 320 bytes are played and 60 bytes
        // are cached again.
        int len = outData.length + decodeCacheLength;
        byte[] pcmBytes = new byte[len];
        if (decodeCacheLength > 0)
        {
            System.arraycopy(decodeCache, 0, pcmBytes, 0, decodeCacheLength);
            System.arraycopy(outData, 0, pcmBytes, decodeCacheLength, outData.length);
        }
        else
        {
            System.arraycopy(outData, 0, pcmBytes, 0, outData.length);
        }
        int count = len / 160;
        int curpos = count * 160;
        decodeCacheLength = len - curpos;
        Log.d(TAG, "handleDecodeResult:decodeCacheLen:" + decodeCacheLength);
        if (decodeCacheLength > 0)
        {
            System.arraycopy(pcmBytes, curpos, decodeCache, 0, decodeCacheLength);
        }
        byte[] tempData = new byte[160];
        for (int i = 0; i < count; i++)
        {
            // Stops handing out chunks as soon as close has cleared the flag.
            if (!isDecoding)
            {
                break;
            }
            System.arraycopy(pcmBytes, i * 160, tempData, 0, 160);
            // Volume is adjusted only in bidirectional video sessions, and the bytes are changed
            // in place before they are converted to shorts.
            if (videoSession.isBidirectionalVideoSession())
                adjustVolume(tempData);
            short[] shorts = ByteUtil.toShortArray(tempData);
            if (playThread != null)
            {
                PlayData playData = new PlayData();
                playData.data = shorts;
                playData.presentationTimeUs = presentationTimeUs;
                // The offer is non-blocking, so the decode thread never waits on playback.
                if (!playDataQueue.offer(playData))
                {
                    Log.i(TAG, "playDataQueue:full");
                }
            }
            else
            {
                playData(shorts, presentationTimeUs);
            }
        }
    }

    public class PlayThread extends Thread
    {
        public void run()
        {
            while (isDecoding)
            {
                try
                {
                    // The 10 ms timeout makes an idle loop recheck isDecoding at least that often,
                    // so the thread ends soon after close.
                    PlayData playData = playDataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (playData != null)
                    {
                        playData(playData.data, playData.presentationTimeUs);
                        Log.e(TAG, "PlayThread:playDataQueue.size:" + playDataQueue.size());
                    }
                    else
                    {
                        Log.e(TAG, "PlayThread:no data");
                    }
                }
                catch (Exception e)
                {
                    Log.e(TAG, "PlayThread:Exception:" + e.getMessage());
                }
            }
        }
    }

    public void playData(short[] shorts, long lastPlayAudioPresentationTimeUs)
    {
        try
        {
            if (audioTrack == null)
            {
                return;
            }
            Log.i(TAG, "playData:write");
            // While muted, 160 zero bytes are written in place of the chunk, so the track keeps
            // receiving data.
            if (PocService.Self.isMuted(true) || videoSession.isMute())
            {
                byte[] zeroData = new byte[160];
                Log.i(TAG, "playData:write zero");
                audioTrack.write(zeroData, 0, 160);
            }
            else
            {
                Log.i(TAG, "playData:write data");
                audioTrack.write(shorts, 0, shorts.length);
            }
            Log.i(TAG, "playData:playbackHeadPosition:" + audioTrack.getPlaybackHeadPosition());
            // The presentation time and the far-end buffer are updated with the real samples even
            // when silence was written.
            videoSession.getVideoSyncMark().lastPlayAudioPresentationTimeUs = lastPlayAudioPresentationTimeUs;
            AudioRecordManager.getInstance(PocService.Self).bufferFarend(shorts, shorts.length);
        }
        catch (Throwable throwable)
        {
            Log.i(TAG, "playData:" + throwable.getMessage());
            return;
        }
    }

    /**
     * Runs on a new thread, so the caller does not wait for the track to be released. Both worker
     * threads end at their next check of isDecoding, and any items still queued are left unplayed.
     */
    public void close()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    isDecoding = false;
                    try
                    {
                        if (loudnessEnhancer != null)
                            loudnessEnhancer.release();
                        loudnessEnhancer = null;
                        AndroidUtil.closeAudioTrack(audioTrack);
                        audioTrack = null;
                    }
                    catch (Exception aex)
                    {
                        Log.e(TAG, "Exception:" + aex.getMessage());
                    }
                    Log.e(TAG, "closeAudioTrack");
                    Log.e(TAG, "close");
                }
                catch (Exception ee)
                {
                    Log.e(TAG, "close:" + ee.getMessage());
                }
                catch (Error eee)
                {
                    Log.e(TAG, "close:" + eee.getMessage());
                }
            }
        }).start();
    }

    /**
     * XWELLT8 devices always scale the samples by 0.125 and skip the rest. Otherwise a saved
     * VideoVolume of 15 sets an enhancer gain of (15 - 10) * 200 = 1000 mB, a value of 7 sets gain
     * 0 and scales the samples by 0.7, and a value of exactly 10 leaves both unchanged.
     */
    private void adjustVolume(byte[] tempData)
    {
        if (Config.isXWELLT8Devices())
        {
            CommonUtil.raisePCM(tempData, 0.125f);
            return;
        }
        if (PocService.Self != null
            && Config.canControlVideoVolume())
        {
            int VideoVolume = AndroidUtil.loadSharedPreferences(PocService.Self, "VideoVolume", Constant.getDefaultVideoVolume());
            Log.i(TAG, "adjustVolume:VideoVolume:" + VideoVolume);
            if (VideoVolume > 10)
            {
                setLoudnessEnhancerTargetGain((VideoVolume - 10) * 200);
            }
            else
            {
                setLoudnessEnhancerTargetGain(0);
            }
            if (VideoVolume < 10)
            {
                CommonUtil.raisePCM(tempData, VideoVolume / 10.0f);
            }
        }
    }

    /**
     * Sends a gain only when it differs from the last one applied. The remembered value starts at
     * 0, so a first request for 0 is never sent to the enhancer.
     */
    public void setLoudnessEnhancerTargetGain(int targetGain)
    {
        if (loudnessEnhancer != null)
        {
            try
            {
                if (lastLoudnessEnhancerTargetGain != targetGain)
                {
                    Log.e(TAG, "setLoudnessEnhancerTargetGain:" + targetGain);
                    loudnessEnhancer.setTargetGain(targetGain);
                    lastLoudnessEnhancerTargetGain = targetGain;
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
    }


    public class DecodeThread extends Thread
    {
        public void run()
        {
            while (isDecoding)
            {
                try
                {
                    // The same 10 ms polling lets this thread notice that isDecoding has been
                    // cleared.
                    VideoFrame videoFrame = codeDataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (videoFrame != null)
                    {
                        if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay", false))
                        {
                            long timeDifference = System.currentTimeMillis() - Test.ReadStartTimeStampMs() - (videoFrame.presentationTimeUs / 1000);
                            Log.i(TAG, "解码输入:timeDifference:" + timeDifference);
                        }

                        byte[] outData = SpeexCodec.Decode(videoFrame.data);
                        handleDecodeResult(outData, videoFrame.presentationTimeUs);
                        Log.e(TAG, "DecodeThread:codeDataQueue.size:" + codeDataQueue.size());
                    }
                    else
                    {
                        Log.e(TAG, "DecodeThread:no data");
                    }
                }
                catch (Throwable e)
                {
                    // Throwable is caught so that a single bad frame or codec error does not end
                    // the decode thread.
                    Log.e(TAG, "DecodeThread:Exception:" + e.getMessage());
                }
            }
        }
    }

    public void decode(VideoFrame videoFrame)
    {
        try
        {
            Log.i(TAG, "offer begin");
            if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay", false))
            {
                long timeDifference = System.currentTimeMillis() - Test.ReadStartTimeStampMs() - (videoFrame.presentationTimeUs / 1000);
                Log.i(TAG, "接收:timeDifference:" + timeDifference);
            }
            // The first frame is only cached. On the second call the cached frame is queued once,
            // ahead of the new frame, and every later frame is queued directly.
            if (cache.size() < 1)
            {
                cache.add(videoFrame);
                return;
            }
            if (!hasWriteCache)
            {
                hasWriteCache = true;
                for (int i = 0; i < cache.size(); i++)
                {
                    codeDataQueue.offer(cache.get(i));
                }
            }
            codeDataQueue.offer(videoFrame);
        }
        catch (Throwable throwable)
        {
            Log.i(TAG, "decode:" + throwable.getMessage());
        }
        Log.i(TAG, "offer end");
    }
}
