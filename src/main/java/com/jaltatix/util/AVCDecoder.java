/*
 * Decodes compressed video frames onto a Surface with Android MediaCodec, using either
 * asynchronous callbacks or two polling threads, chosen by a shared preference. decodeAVC drops
 * frames until a key or parameter-set frame arrives, then appends them to codeDataQueue. In
 * callback mode, input indices offered while the queue is empty are parked in
 * availableInputBufferIdList and later posted to the callback thread's Handler. In polling mode,
 * each thread sleeps 20 ms when it has no work. lockObject guards the codec and the index list,
 * and every failure goes through catchThrowable, which escalates from restart to re-creation.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.jaltatix.common.Constant;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.session.VideoSession;
import com.jaltatix.test.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AVCDecoder {
    private static final String TAG = "AVCDecoder";
    private VideoSession videoSession;
    /**
     * Frames waiting for a codec input buffer; decodeAVC offers at the tail and queueInputBuffer
     * polls the head, so frames reach the codec in arrival order.
     */
    private BlockingQueue<VideoFrame> codeDataQueue = new LinkedBlockingQueue();//共享数据区
    /**
     * Volatile because the polling loops and startTimer read it on their own threads while close
     * clears it from a separate thread.
     */
    private volatile boolean isDecoding = false;
    private Object lockObject= new Object();
    private ReleaseOutputBufferThread releaseOutputBufferThread;
    private QueueInputBufferThread queueInputBufferThread;
    private MediaCodecCallbackThread mediaCodecCallbackThread;
    private MediaFormat mediaFormat;
    /**
     * Volatile because MediaCodecCallbackThread writes it once its Looper is prepared, while the
     * constructor spins until it sees a non-null value.
     */
    private volatile Handler mediaCodecCallbackHandler;
    /**
     * decodeAVC only ever sets this to true, so after the first key frame or parameter-set frame
     * every later frame is queued.
     */
    public boolean hasReceiveIframe = false;
    private long inputCount;
    private long outputCount;
    private int restartMediaCodecCount;
    private int reCreateMediaCodecCount;
    /**
     * Input indices the codec offered in callback mode while no frame was queued. It is cleared
     * whenever the codec is closed or restarted, as those indices belong to the previous codec
     * session.
     */
    private ArrayList<Integer> availableInputBufferIdList = new ArrayList<>();
    private long lastQueueInputBufferTime;
    private long lastReleaseOutputTime;
    private MediaCodec mediaCodec;
    private Surface surface;
    private Context context;
    private String mimeType;
    private Timer timer;
    /**
     * Frames accepted by decodeAVC since the last timer tick; each tick copies it into
     * lastPlayFrameRate and resets it.
     */
    private int playFrameCount;
    private int lastPlayFrameRate;
    /**
     * Limits drop-frame notifications to at most one per 3000 ms.
     */
    private long lastNotifyDropFrameTime;

    /**
     * Runs at most once until a create succeeds, which resets the counter. This also ends the
     * createMediaCodec → reCreateMediaCodec recursion when creation keeps failing.
     */
    public void reCreateMediaCodec(){
        if (reCreateMediaCodecCount >= 1) {
            return;
        }
        // Counting before closeMediaCodec means a failing createMediaCodec that calls back here
        // returns at once.
        reCreateMediaCodecCount++;
        closeMediaCodec();
        createMediaCodec();
    }

    //创建解码器
    public boolean createMediaCodec(){
        boolean success = false;
        // The lock is held for the whole create, so polling threads, callbacks and decodeAVC wait
        // until the codec is started; Java locks are reentrant, so the nested reCreateMediaCodec
        // in the catch can take it again.
        synchronized (lockObject) {
            try {
                Log.e(TAG, "createMediaCodec begin");
                AndroidUtil.getDecoders();
                mediaCodec = MediaCodec.createDecoderByType(mimeType);
                Log.e(TAG, "createMediaCodec:mediaCodec:" + mediaCodec.getName());
                // The size here is fixed; releaseOutputBuffer reads the decoded width and height
                // from the output format instead.
                mediaFormat = MediaFormat.createVideoFormat(mimeType, 480, 640);

                // setCallback has to come before configure to put the codec in asynchronous mode,
                // and its callbacks run on the thread of mediaCodecCallbackHandler.
                if (AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode, Constant.getDefaultEnableAsynchronousMediacodecMode())) {
                    mediaCodec.setCallback(new MediaCodec.Callback() {
                        @Override
                        public void onInputBufferAvailable(MediaCodec codec, final int index) {
                            Log.e(TAG, "onInputBufferAvailable:" + index);
                            synchronized (lockObject) {
                                try {
                                    // Peek, not poll: the frame stays queued until
                                    // queueInputBuffer polls it under this same lock.
                                    final VideoFrame videoFrame = codeDataQueue.peek();
                                    if (videoFrame != null) {
                                        ByteBuffer inputBuffer = codec.getInputBuffer(index);
                                        queueInputBuffer(index, inputBuffer);
                                    } else {
                                        // No frame yet, so park the index; decodeAVC posts it to
                                        // the Handler once a frame arrives.
                                        availableInputBufferIdList.add(index);
                                    }
                                } catch (Throwable e) {
                                    catchThrowable("onInputBufferAvailable", e);
                                }
                            }
                        }

                        @Override
                        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                            Log.e(TAG, "onOutputBufferAvailable");
                            try {
                                ByteBuffer outputBuffer = null;
                                synchronized (lockObject) {
                                    outputBuffer = codec.getOutputBuffer(index);
                                }
                                // Called outside the lock, so the audio-sync sleep inside it does
                                // not block decodeAVC or close.
                                releaseOutputBuffer(index, outputBuffer, info);
                            } catch (Throwable e) {
                                catchThrowable("onOutputBufferAvailable", e);
                            }
                        }

                        @Override
                        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                            Log.e(TAG, "onError");
                            synchronized (lockObject) {
                                // Codec-reported errors enter the same restart or re-create ladder
                                // as thrown exceptions.
                                catchThrowable("onError", e);
                            }
                        }

                        @Override
                        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                            Log.e(TAG, "onOutputFormatChanged");
                        }
                    }, mediaCodecCallbackHandler);
                }

                mediaCodec.configure(mediaFormat, surface, null, 0);
                mediaCodec.start();
                success = true;
                synchronized (lockObject) {
                    // A successful create gives restartMediaCodec a fresh budget of three
                    // restarts, and a fresh re-creation.
                    restartMediaCodecCount = 0;
                    reCreateMediaCodecCount = 0;
                }
                Log.e(TAG, "createMediaCodec finish");
            } catch (Throwable throwable) {
                Log.e(TAG, "createMediaCodec：" + throwable.getMessage());
                // One retry through reCreateMediaCodec; the returned value still reports only this
                // attempt, so it is false even if the nested create succeeds.
                reCreateMediaCodec();
            }
            return success;
        }
    }

    /**
     * Every caller shown holds lockObject, which makes the poll, the buffer fill and the removal
     * from availableInputBufferIdList atomic with respect to decodeAVC.
     */
    protected void queueInputBuffer(int inputBufferIndex, ByteBuffer inputBuffer)  throws Throwable{
        Log.i(TAG, "queueInputBuffer interval time:" + (System.currentTimeMillis() - lastQueueInputBufferTime));
        lastQueueInputBufferTime = System.currentTimeMillis();

        Log.e(TAG, "inputBufferIndex:" + inputBufferIndex);

        // On an empty queue nothing is submitted, and the index is left as it was.
        VideoFrame videoFrame = codeDataQueue.poll();
        if (videoFrame != null) {
            Log.e(TAG, "queueInputBuffer:" + inputBufferIndex);
            // clear resets position and limit so the frame is written from offset 0; a frame
            // larger than the buffer throws BufferOverflowException, which the caller's catch
            // turns into restartMediaCodec.
            inputBuffer.clear();
            inputBuffer.put(videoFrame.data);
            if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay",  false)) {
                // Delay in ms: current time minus the test start time minus the frame timestamp
                // converted from microseconds.
                Log.e(TAG, "解码输入:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs() - videoFrame.presentationTimeUs / 1000));
            }
            // Flags are 0, so parameter-set frames are submitted as ordinary data; the size is
            // always the whole array.
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, videoFrame.data.length, videoFrame.presentationTimeUs, 0);
            Log.e(TAG, "queueInputBuffer end");
            // Boxing makes this remove by value; passing the bare int would remove the element at
            // that position instead.
            availableInputBufferIdList.remove(Integer.valueOf(inputBufferIndex));
            inputCount++;
        }

    }

    /**
     * Sleeps for audio sync when enabled, reports the output format to the session, and then
     * renders the buffer to the Surface.
     */
    protected void releaseOutputBuffer(int outputBufferIndex, ByteBuffer outputBuffer, MediaCodec.BufferInfo bufferInfo)  throws Throwable{
        Log.e(TAG, "outputBufferIndex:" + outputBufferIndex);
        Log.e(TAG, "presentationTimeUs:" + (bufferInfo.presentationTimeUs / 1000));
        if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay",  false)) {
            Log.e(TAG, "解码输出:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs() - bufferInfo.presentationTimeUs / 1000));
            Log.e(TAG, "sleepTime:解码输出:presentationTimeUs:" + bufferInfo.presentationTimeUs);
        }
        if (AndroidUtil.loadSharedPreferences(context, "EnableVideoSync", Constant.getDefaultEnableVideoSync())) {
            // A positive difference means the video frame is ahead of the last played audio. For
            // example, video at 5400 ms and audio at 5300 ms gives 100.
            long playTimeDifference = bufferInfo.presentationTimeUs / 1000 - videoSession.getVideoSyncMark().lastPlayAudioPresentationTimeUs / 1000;
            Log.e(TAG, "releaseOutputBuffer:sleepTime:lastPlayAudioPresentationTimeUs:" + videoSession.getVideoSyncMark().lastPlayAudioPresentationTimeUs);
            Log.e(TAG, "releaseOutputBuffer:sleepTime:" + playTimeDifference);

            int maxVideoWaitTime = AndroidUtil.loadSharedPreferences(context, "MaxVideoFrameWaitTime", Constant.getDefaultMaxVideoFrameWaitTime());
            // Tracing the branches with a 50 ms maximum: 100 sleeps 50, 30 sleeps 30, and 1500
            // sleeps 0 as a timestamp jump. A zero or negative difference renders at once.
            if (playTimeDifference > 0) {
                long sleepTime = playTimeDifference;
                if (sleepTime > 1000) {//时间戳差异过大时不等待
                    sleepTime = 0;
                } else if (sleepTime > maxVideoWaitTime) {//等待时间不超过设定的最大值
                    sleepTime = maxVideoWaitTime;
                }
                CommonUtil.sleep(sleepTime);
            }
        }

        outputCount++;
        Log.i(TAG, "releaseOutputBuffer interval time:" + (System.currentTimeMillis() - lastReleaseOutputTime));
        lastReleaseOutputTime = System.currentTimeMillis();

        try {
            MediaFormat outputFormat = null;
            synchronized (lockObject) {
                if(mediaCodec != null) {
                    // getOutputFormat(int) exists only from API 21, so older devices fall back on
                    // NoSuchMethodError to the codec-wide format.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outputFormat = mediaCodec.getOutputFormat(outputBufferIndex);
                    } else {
                        try{
                            outputFormat = mediaCodec.getOutputFormat(outputBufferIndex);
                        }catch (NoSuchMethodError noSuchMethodError) {
                            Log.e(TAG, "getOutputFormat:" + noSuchMethodError.getMessage());
                            outputFormat = mediaCodec.getOutputFormat();
                        }
                    }
                }
            }
            Log.e(TAG, "getOutputFormat:" + outputFormat);
            if (outputFormat != null) {
                // If a key is missing, getInteger throws; the catch below logs it, skips
                // handleAVCDecodeOut and still releases the buffer.
                int outWidth = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
                int outHeight = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                int colorFormat = outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                Log.e(TAG, "outWidth:" + outWidth);
                Log.e(TAG, "outHeight:" + outHeight);
                Log.e(TAG, "colorFormat:" + colorFormat);
                videoSession.handleAVCDecodeOut(outputFormat);
            }
        } catch (Exception exception) {
            Log.e(TAG, "getOutputFormat:" + exception.getMessage());
        }

        Log.e(TAG, "releaseOutputBuffer:" + outputBufferIndex);
        // The null check covers a codec closed by another thread after the format was read, since
        // the lock was dropped in between.
        synchronized (lockObject) {
            if(mediaCodec != null) {
                // Passing true renders the buffer to the Surface given at configure rather than
                // only returning it to the codec.
                mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
            }
        }
        Log.e(TAG, "releaseOutputBuffer end");
    }

    //多线程调度情况下
    class QueueInputBufferThread extends Thread{
        /**
         * Polling-mode input loop, ending when close clears isDecoding.
         */
        public void run(){
            while (isDecoding) {
                Log.d(TAG, "QueueInputBufferThread run");
                boolean isSleep = true;
                synchronized (lockObject) {
                    try {
                        VideoFrame videoFrame = codeDataQueue.peek();
                        if (videoFrame != null && mediaCodec != null) {
                            // Timeout 0 keeps the lock from being held while blocking; when no
                            // frame or buffer is ready, the thread sleeps 20 ms outside the lock.
                            int inputBufferId = mediaCodec.dequeueInputBuffer(0);
                            if (inputBufferId >= 0) {
                                isSleep = false;
                                // Uses the buffer array from getInputBuffers, which also works
                                // before API 21.
                                ByteBuffer inputBuffer = mediaCodec.getInputBuffers()[inputBufferId];
                                queueInputBuffer(inputBufferId, inputBuffer);
                            }
                        }
                    } catch (Throwable throwable){
                        catchThrowable("QueueInputBufferThread", throwable);
                    }
                }

                if (isSleep) {
                    CommonUtil.sleep(20);
                }
            }
        }
    }

    //多线程调度情况下
    class ReleaseOutputBufferThread extends Thread{
        public void run(){
            // One BufferInfo is reused for every dequeue.
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (isDecoding) {
                Log.d(TAG, "ReleaseOutputBufferThread run");
                boolean isSleep = true;
                try {
                    Log.e(TAG, "releaseOutputBuffer begin");
                    int outputBufferId = -1;
                    ByteBuffer[] outputBuffers = null;
                    synchronized (lockObject) {
                        if (mediaCodec != null) {
                            // Negative results, including try-again and format-changed signals,
                            // are treated as idle and lead to the 20 ms sleep.
                            outputBufferId = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                            // Read under the same lock as the dequeue, so the index matches this
                            // array.
                            outputBuffers = mediaCodec.getOutputBuffers();
                        }
                    }
                    if (outputBufferId >= 0) {
                        isSleep = false;
                        ByteBuffer outputBuffer = outputBuffers[outputBufferId];
                        // Runs outside the lock, so a sync sleep does not stall the input thread.
                        releaseOutputBuffer(outputBufferId, outputBuffer, bufferInfo);
                    }

                } catch (Throwable throwable){
                    catchThrowable("ReleaseOutputBufferThread", throwable);
                }

                if (isSleep) {
                    CommonUtil.sleep(20);
                }
            }
        }
    }

    /**
     * Stop failures are only logged, so release still runs and the field is nulled; polling
     * threads and callbacks then skip their work on seeing null.
     */
    public void closeMediaCodec() {
        if (mediaCodec != null) {
            synchronized (lockObject) {
                try {
                    mediaCodec.stop();
                }catch(Exception e){
                    Log.e(TAG,"closeMediaCodec:" + e.getMessage());
                }
                mediaCodec.release();
                mediaCodec = null;
                availableInputBufferIdList.clear();
            }
            Log.e(TAG, "inputCount:" + inputCount);
            Log.e(TAG, "outputCount:" + outputCount);
            Log.e(TAG, "close");
        }
    }

    public void close(){
        //在新线程中关闭，避免阻塞调用线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    synchronized (lockObject) {
                        isDecoding = false;
                        Log.e(TAG, "queueInputBufferThread.join()");
                        Log.e(TAG, "releaseOutputBufferThread.join()");
                        stopTimer();
                        closeMediaCodec();
                        if (mediaCodecCallbackHandler != null) {
                            // Quitting the Looper ends MediaCodecCallbackThread's loop.
                            mediaCodecCallbackHandler.getLooper().quit();
                            mediaCodecCallbackThread = null;
                        }
                    }
                    Log.e(TAG, "close");
                }catch(Exception e){
                    Log.e(TAG, "close:" + e.getMessage());
                }catch(Error e){
                    Log.e(TAG, "close:" + e.getMessage());
                }

            }
        }).start();
    }

    public AVCDecoder(Context context, VideoSession videoSession, Surface surface, String mimeType){
        // Below API 16 no field is set and no codec is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.videoSession = videoSession;
            this.surface = surface;
            this.context = context;
            this.mimeType = mimeType;

            boolean enableAsynchronousMediacodecMode = AndroidUtil.loadSharedPreferences(context, Constant.EnableAsynchronousMediacodecMode, Constant.getDefaultEnableAsynchronousMediacodecMode());
            if (enableAsynchronousMediacodecMode) {
                mediaCodecCallbackThread = new MediaCodecCallbackThread();
                mediaCodecCallbackThread.setPriority(Thread.MAX_PRIORITY);
                mediaCodecCallbackThread.start();
                // Busy-waits until the callback thread publishes its Handler, because
                // createMediaCodec passes it to setCallback.
                while (mediaCodecCallbackHandler == null) {
                    CommonUtil.sleep(20);
                }
            }
            // Set before the polling threads start, or their loops would exit immediately.
            isDecoding = true;
            createMediaCodec();
            if (!enableAsynchronousMediacodecMode) {
                releaseOutputBufferThread = new ReleaseOutputBufferThread();
                releaseOutputBufferThread.setPriority(Thread.MAX_PRIORITY);
                releaseOutputBufferThread.start();
                queueInputBufferThread = new QueueInputBufferThread();
                queueInputBufferThread.setPriority(Thread.MAX_PRIORITY);
                queueInputBufferThread.start();
            }
        }
    }

    public void decodeAVC(VideoFrame videoFrame){
        // Reads the first four bytes, so a frame shorter than four bytes throws here.
        Log.e(TAG, "decodeAVC:header:" + videoFrame.data[0] + videoFrame.data[1] + videoFrame.data[2] + videoFrame.data[3]);
        boolean isSPSPPSFrame = VideoUtil.isSPSPPSFrame(mimeType, videoFrame.data);
        boolean isIFrame = VideoUtil.IsIFrame(mimeType, videoFrame.data);
        int naluType = VideoUtil.getNaluType(mimeType, videoFrame.data);
        Log.e(TAG, "decodeAVC:isSPSPPSFrame:" + isSPSPPSFrame);
        Log.e(TAG, "decodeAVC:IsIFrame:" + isIFrame);
        Log.e(TAG, "decodeAVC:naluType:" + naluType);
        Log.e(TAG, "decodeAVC:presentationTimeUs:" + videoFrame.presentationTimeUs);

        Log.i(TAG, "decodeAVC:codeDataQueue:" + codeDataQueue.size());

        if (AndroidUtil.loadSharedPreferences(context, "TestVideoDelay",  false)) {
            Log.e(TAG, "接收:timeDifference:" + (System.currentTimeMillis() - Test.ReadStartTimeStampMs() - videoFrame.presentationTimeUs / 1000));
        }

        // Frames before the first key frame or parameter-set frame are dropped, as a decoder
        // cannot start from a dependent frame.
        if (!(hasReceiveIframe || isSPSPPSFrame || isIFrame)) {//丢弃首个I帧或SPS/PPS帧之前的帧
            return;
        }
        hasReceiveIframe = true;

        playFrameCount++;

        Log.i(TAG, "offer begin");
        Log.i(TAG, "视频性能：codeDataQueue:" + codeDataQueue.size());
        // The offer and the check of parked indices share the lock, so an index parked by
        // onInputBufferAvailable cannot be missed.
        synchronized (lockObject) {
            codeDataQueue.offer(videoFrame);
            // Called on every frame, but it creates the timer only once.
            startTimer();
            Log.i(TAG, "availableInputBufferIdList:" + availableInputBufferIdList.size());
            if (availableInputBufferIdList.size() > 0) {
                // Only the first parked index is posted, one per offered frame; the handler
                // re-checks the list, since the index may be used or cleared before the message
                // runs.
                int inputBufferIndex = availableInputBufferIdList.get(0);
                Message message = new Message();
                message.what = 0;
                message.arg1 = inputBufferIndex;

                if (mediaCodecCallbackHandler != null) {
                    mediaCodecCallbackHandler.sendMessage(message);
                }
            }
        }
        Log.i(TAG, "offer end");

    }

    /**
     * The first tick runs at once and then every 1000 ms, on the Timer's own thread.
     */
    public void startTimer() {
        if (isDecoding) {
            if(timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        // Frames accepted in the last second, e.g. 25 frames gives a rate of 25.
                        lastPlayFrameRate = playFrameCount;
                        Log.e(TAG, "lastPlayFrameRate:" + lastPlayFrameRate);
                        playFrameCount = 0;

                        // Checked at most every 3000 ms after a notification. For example, with a
                        // threshold of 30 and 45 queued frames, the session is told to drop frames
                        // and the check then pauses for 3 s.
                        if (System.currentTimeMillis() - lastNotifyDropFrameTime > 3000) {
                            //待解码队列积压过多时通知丢帧
                            int notifyDropFrameValue = AndroidUtil.loadSharedPreferences(context, "NotifyDropFrameValue", Constant.getDefaultNotifyDropFrameValue());
                            if (codeDataQueue.size() > notifyDropFrameValue) {
                                videoSession.notifyDropFrame();
                                lastNotifyDropFrameTime = System.currentTimeMillis();
                            }
                        }
                    }
                }, 0, 1000);
            }
        }
    }

    public void stopTimer() {
        if(timer != null) {
            // Setting the field to null lets startTimer create a new timer while isDecoding is
            // still true.
            timer.cancel();
            timer = null;
        }
    }

    public class MediaCodecCallbackThread extends Thread{
        public void run(){
            // prepare must run before the Handler is built, so the no-argument Handler binds to
            // this thread's Looper.
            Looper.prepare();

            mediaCodecCallbackHandler = new Handler(){
                @Override
                public void handleMessage(Message message) {
                    // what 0 is the only message decodeAVC sends; arg1 carries the input buffer
                    // index.
                    if (message.what == 0) {
                        synchronized (lockObject) {
                            try {
                                if (mediaCodec != null) {
                                    int inputBufferIndex = message.arg1;
                                    // Ignores indices already consumed by queueInputBuffer or
                                    // cleared by a restart.
                                    if (availableInputBufferIdList.contains(inputBufferIndex)) {
                                        ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                                        queueInputBuffer(inputBufferIndex, inputBuffer);
                                    }
                                }
                            } catch (Throwable throwable) {
                                catchThrowable("MediaCodecCallbackThread", throwable);
                            }
                        }
                    }
                }
            };
            // Blocks until close quits this Looper.
            Looper.loop();//loop方法是一个死循环
        }
    }

    /**
     * Resets the codec in place up to three times since the last successful create, then falls
     * back to re-creation. reset needs API 21, so older devices use stop before
     * configure.
     */
    public void restartMediaCodec() {
        synchronized (lockObject) {
            if (restartMediaCodecCount < 3) {
                if (mediaCodec != null) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Log.e(TAG, "restartMediaCodec:reset");
                            mediaCodec.reset();
                        } else {
                            Log.e(TAG, "restartMediaCodec:stop");
                            mediaCodec.stop();
                        }
                        // Indices from before the reset no longer apply.
                        availableInputBufferIdList.clear();
                        Log.e(TAG, "restartMediaCodec:configure");
                        mediaCodec.configure(mediaFormat, surface, null, 0);
                        Log.e(TAG, "restartMediaCodec:start");
                        mediaCodec.start();
                        Log.e(TAG, "restartMediaCodec:success");
                        // Counted only on success; a failed step falls through to re-creation.
                        // With a null codec, nothing runs and the count is unchanged.
                        restartMediaCodecCount++;
                    } catch (Throwable throwable) {
                        reCreateMediaCodec();
                    }
                }
            } else {
                reCreateMediaCodec();
            }
        }
    }

    /**
     * Recovery ladder: a recoverable CodecException restarts, a transient-only one is left alone,
     * and any other CodecException re-creates. Other throwables, and everything before API 21,
     * where CodecException does not exist, restart.
     */
    public void catchThrowable(String threadName, Throwable throwable) {
        Log.e(TAG, "catchThrowable:" + threadName + ":" + throwable.getMessage());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (throwable instanceof MediaCodec.CodecException) {
                MediaCodec.CodecException codecException = (MediaCodec.CodecException) throwable;
                if (codecException.isRecoverable() || codecException.isTransient()) {
                    if (codecException.isRecoverable()) {
                        restartMediaCodec();
                    }
                } else {
                    reCreateMediaCodec();
                }
            } else {
                restartMediaCodec();
            }
        } else {
            restartMediaCodec();
        }
    }
}
