/*
 * Collects encoded audio and video samples into two shared queues and writes them into an MP4 file
 * through MediaMuxer on a worker thread. startRunning starts the recorders on a short-lived thread
 * and blocks until they are ready. While no file is open and a pre-record time is set, the queues
 * are trimmed to a rolling window, so recent footage is kept. startRecording opens the muxer with
 * the formats given earlier to setMediaFormat, then hands the queues to RecordRunnable.
 * RecordRunnable drains them until its time budget runs out or a stop arrives. Start, stop,
 * progress and errors go back as messages on the configured Handler.
 */
package com.dorvania.camerarecord;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class MovieEncoderCore implements Runnable {
    private static final String TAG = "MovieEncoderCore";
    /**
     * Created on the first successful startRecording and reused for later files; each file submits
     * the same recordRunnable instance.
     */
    private ExecutorService mExecutorService = null;
    private MediaConfig mediaConfig;

    private VideoCore videoCore;
    private AudiaoWriter audiaoWriter;

    /**
     * Muxer track numbers returned by addTrack; -1 means no track, and writeData skips samples
     * whose track resolves to -1.
     */
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;

    private MediaFormat mVideoFormat, mAudioFormat;
    private Camera mCamera;
    private MediaMuxer mMuxer;

    /**
     * One instance is reused for every file; init resets its counters before each execute.
     */
    private RecordRunnable recordRunnable = new RecordRunnable();

    /**
     * mReady is the handshake flag guarded by mReadyFence. mNeedPutStack true means no writer is
     * draining, so the add methods trim the queues to the pre-record window instead of waking a
     * writer.
     */
    private boolean mReady, mNeedPutStack = true;
    private Object mReadyFence = new Object();

    /**
     * Static, so every MovieEncoderCore shares these queues; stopRunning and handleStartEncoder
     * clear them when a core is replaced.
     */
    private static BlockingQueue<MuxerData> audioList = new LinkedBlockingQueue<>();
    private static BlockingQueue<MuxerData> videoList = new LinkedBlockingQueue<>();

    /**
     * Monitor used only to park the writer thread in lockOn and wake it from lockNotify.
     */
    private Object mLock  = new Object();

    private boolean mInit = false;
    private boolean mRunning = false;
    private boolean mMuxerStarted = false;

    /**
     * Set by a delayed stop; the next video sample then shortens the remaining time to
     * delayRecTime.
     */
    private boolean mStopDelay = false;
    private String mFilePath;

    private boolean mRecording = false;
    private long firstTime = -1;

    public static final class MediaSource{
        /**
         * AUDIO's value 1 is also the trackIndex that audio MuxerData carries, while video samples
         * carry 0 rather than the VIDEO bit.
         */
        public static final int AUDIO = 1<<0;
        public static final int VIDEO = 1<<1;
    }

    private void initEncoder() {
        videoCore = new VideoCore();
        // The audio recorder is built only when recordWithAudio is set, matching the AUDIO bit
        // that MediaConfig adds; both recorders receive this core as a parameter.
        videoCore.prepareMediaRecorder(mediaConfig.context, this, mCamera,
                mediaConfig.camSet.recordW, mediaConfig.camSet.recordH, 3);
        videoCore.startMediaRecorder();

        if (mediaConfig.camSet.recordWithAudio) {
            audiaoWriter = new AudiaoWriter();
            audiaoWriter.prepareMediaRecorder(mediaConfig.context, this);
            audiaoWriter.startMediaRecorder();
        }
    }

    private void releaseEncoder() {
        // References are nulled after release, so a second call does nothing.
        if (audiaoWriter != null) {
            audiaoWriter.releaseMediaRecorder();
            audiaoWriter = null;
        }
        if (videoCore != null) {
            videoCore.releaseMediaRecorder();
            videoCore = null;
        }
    }

    public static class MediaConfig {
        public Context context;
        public CameraSet camSet;
        public Handler camHandler;
        public int mediaSource;

        public MediaConfig(Context context, CameraSet cameraSet, Handler camHandler) {
            this.context = context;
            this.camSet = cameraSet;
            this.camHandler = camHandler;

            // Video is always requested; with recordWithAudio the value becomes 2|1 = 3, otherwise
            // 2.
            mediaSource = 0;
            mediaSource |= MediaSource.VIDEO;
            if (cameraSet.recordWithAudio) {
                mediaSource |= MediaSource.AUDIO;
            }
        }
    }

    public void startRunning(MediaConfig config, Camera capture) {
        // After the first call this returns at once until stopRunning clears mInit. wait releases
        // mReadyFence so run can enter it, and the loop re-checks mReady after wakeups and
        // swallowed interrupts.
        synchronized (mReadyFence) {
            if (mInit) {
                return;
            }

            mCamera = capture;
            this.mediaConfig = config;
            mInit = true;
            mReady = false;

            new Thread(this).start();
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ie) { }
            }
        }
    }

    /**
     * A delayed stop only shortens the remaining time and lets the writer finish; an immediate
     * stop closes the file now.
     */
    public void stopRecording(boolean isDelayStop) {
        if (isDelayStop) {
            updateDelayStop();
        } else {
            handleStopRecording();
        }
    }

    /**
     * startRecording adds these formats as tracks, so they must arrive first; trackType 1 is
     * audio, 0 is video, and any other value is ignored.
     */
    public void setMediaFormat(int trackType, MediaFormat format) {
        if (trackType == 1) {
            mAudioFormat = format;
        }
        if (trackType == 0) {
            mVideoFormat = format;
        }
    }

    @Override
    public void run() {
        // Runs once on its own thread: it clears the queues, marks the core running, starts the
        // recorders, then releases startRunning. The thread then ends, and samples arrive later
        // through the addMuxer methods.
        synchronized (mReadyFence) {
            handleStartEncoder();
            initEncoder();
            mReady = true;
            mReadyFence.notify();
        }
    }

    private void handleStartEncoder() {
        audioList.clear();
        videoList.clear();
        // With a pre-record time, samples stay in the trimmed queues until a file is opened.
        if(mediaConfig.camSet.preRecTime>0){
            mNeedPutStack = true;
        }
        mRunning = true;
    }

    /**
     * An open file is closed first, which also sends MSG_REC_STOPED, before the recorders are
     * released. Clearing mInit lets startRunning work again.
     */
    public void stopRunning() {
        mRunning = false;
        if(mRecording){ //stop record with any flag
            handleStopRecording();
        }

        releaseEncoder();
        audioList.clear();
        videoList.clear();
        mReady = false;
        mInit = false;
    }

    public void startRecording() {
        if (mRecording) {
            return;
        }
        if (!mRunning || mediaConfig == null) {
            return;
        }

        FileUtils fileUtils = FileUtils.getInstance();
        String fileName = mediaConfig.camSet.filePath+fileUtils.getVideoName();
        Log.d(TAG, "record file name: " + fileName);
        mFilePath = fileName;
        try {
            // On failure the error goes out with arg1 4, and the method returns with mRecording
            // still false.
            mMuxer = new MediaMuxer(fileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();

            if (mediaConfig != null && mediaConfig.camHandler != null) {
                Message msg = new Message();
                msg.what=RecordManager.MSG_VIDCORE_STOP_ERR;
                msg.arg1= 4;    //4 record exception
                msg.obj="record exception";
                mediaConfig.camHandler.sendMessage(msg);
            }
            return;
        }

        mRecording = true;
        // Tracks must be added before start. The video format is always required; the audio format
        // is required only when recordWithAudio is set.
        if (mVideoFormat != null) {
            mVideoTrackIndex = mMuxer.addTrack(mVideoFormat);

            if (mediaConfig.camSet.recordWithAudio) {
                if (mAudioFormat == null) {
                    Log.e(TAG, "audio format is null");
                    mRecording = false;
                    mMuxer.release();
                    mMuxer = null;
                    return;
                } else {
                    mAudioTrackIndex = mMuxer.addTrack(mAudioFormat);
                }
            }
            // mMuxerStarted is set only after start, so writeData never writes to an unstarted
            // muxer.
            mMuxer.start();
            mMuxerStarted = true;
            Log.d(TAG, "muxer started");

            if (mExecutorService == null) {
                mExecutorService = Executors.newCachedThreadPool();
            }

            // The writer first drains what the pre-record window left in the queues, so the file
            // begins with up to preRecTime seconds of earlier footage.
            recordRunnable.init(mediaConfig.context, fileName, mediaConfig.camSet, mediaConfig.camHandler);
            mExecutorService.execute(recordRunnable);

            if (mediaConfig != null && mediaConfig.camHandler != null) {
                mediaConfig.camHandler.sendMessage(mediaConfig.camHandler.obtainMessage(RecordManager.MSG_REC_STARTED));
            }
        } else {
            mRecording = false;
            mMuxer.release();
            mMuxer = null;
            Log.e(TAG, "video format is null");
        }
    }

    private void updateDelayStop() {
        // Wakes a writer parked in lockOn and flags the delayed stop; writeData applies it on the
        // next video sample.
        lockNotify();
        mStopDelay = true;
    }

    // stop video record
    private synchronized void handleStopRecording() {
        // This method synchronizes on the core, the same monitor writeData holds around
        // writeSampleData, so the muxer is not released during a write. Clearing mRecording ends
        // the writer loop, and lockNotify wakes the writer if it is waiting.
        mStopDelay = false;
        mMuxerStarted = false;
        mRecording = false;
        if (mMuxer != null) {
            mMuxer.release();
            mMuxer = null;
            audioList.clear();
            videoList.clear();
        }
        lockNotify();

        if (mediaConfig != null && mediaConfig.camHandler != null) {
            mediaConfig.camHandler.sendMessage(mediaConfig.camHandler.obtainMessage(RecordManager.MSG_REC_STOPED));
        }

        // With a pre-record time, the core keeps its config and formats and returns to buffering.
        // Otherwise they are dropped, and startRecording on this instance returns early.
        if (mediaConfig != null && mediaConfig.camSet.preRecTime > 0) {
            mNeedPutStack = true;
        } else {
            mediaConfig=null;
            mAudioFormat = null;
            mVideoFormat = null;
        }
    }

    /**
     * Drops at most one sample per call, the oldest, once it is more than preRecTime seconds
     * behind the newest. With preRecTime 5, a head at 1,000,000 us and a new sample at 6,100,000
     * us gives 5,100,000 > 5,000,000, so the head is polled.
     */
    private void removeAudioOutData(BlockingQueue<MuxerData> list, long presentationTimeUs) {
        MuxerData data = list.peek();
        if (data != null) {
            if (presentationTimeUs - data.bufferInfo.presentationTimeUs > mediaConfig.camSet.preRecTime*1000*1000) {
                list.poll();
            }
        }
    }

    /**
     * Video is trimmed only after its head is more than preRecTime+1 seconds old; with preRecTime
     * 5 that is 6,000,000 us. pos counts the samples before the second one whose byte at index 4
     * is 101, and only those are removed. With fewer than two such samples nothing is dropped.
     */
    private void removeVideoOutData(BlockingQueue<MuxerData> list, long presentationTimeUs) {
        MuxerData md = list.peek();
        if (md != null) {
            //at least 2 iframe
            if (presentationTimeUs - md.bufferInfo.presentationTimeUs > (mediaConfig.camSet.preRecTime+1)*1000*1000) {
                int size=list.size();
                Iterator iter = list.iterator();
                int pos=0, count=0;
                while (iter.hasNext()) {
                    MuxerData data = (MuxerData)iter.next();

                    if (data.byteBuf.get(4) == 101
                            && ++count >= 2) {
                        break;
                    } else {
                        pos++;
                    }
                }

                //drop everything queued before the second key frame
                if (count >= 2) {
                    for (int i=0; i<pos; i++) {
                        list.poll();
                    }
                }
            }
        }
    }

    /**
     * Accepted only while running with a config and when trackIndex equals AUDIO. While buffering,
     * each add trims the queue; while a file is open, it wakes the writer instead.
     */
    public void addMuxerAudioData(MuxerData data) {
        if (data == null) {
            return;
        }

        if (!mRunning || mediaConfig == null) {
            return;
        }

        if (data.trackIndex != MediaSource.AUDIO) {
            return;
        }

        audioList.offer(data);

        if (mNeedPutStack) {
            removeAudioOutData(audioList, data.bufferInfo.presentationTimeUs);
        } else {
            lockNotify();
        }
    }

    public void addMuxerVideoData(MuxerData data) {
        if (data == null) {
            return;
        }

        if (!mRunning || mediaConfig == null) {
            return;
        }

        // Video samples are tagged with trackIndex 0, not the VIDEO bit.
        if (data.trackIndex != 0) {
            return;
        }

        videoList.offer(data);
        if (mNeedPutStack) {
            removeVideoOutData(videoList, data.bufferInfo.presentationTimeUs);
        } else {
            lockNotify();
        }
    }

    /**
     * lockOn is called only from RecordRunnable.run, so this notify targets the writer.
     */
    private void lockNotify() {
        synchronized (mLock) {
            mLock.notify();
        }
    }

    private void lockOn() {
        synchronized (mLock) {
            try {
                mLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writer loop run on the executor for each file. stopTime holds the remaining duration in
     * microseconds and is reduced by the gap between consecutive video timestamps.
     */
    class RecordRunnable implements Runnable {
        String fileName;
        Context context;
        CameraSet cameraSet;
        Handler viewHandler;
        long stopTime;
        long recordFirstTime=0, recordPreTime=0;
        boolean waiteStopSure=false;
        boolean preareStop=false;

        public void init(Context cxt, String name, CameraSet set, Handler handler) {
            context = cxt;
            fileName = name;
            cameraSet = set;
            viewHandler = handler;
            // recordTime 60 gives 60,000,000 us; at 30 fps each video sample subtracts about
            // 33,333 us.
            stopTime=set.recordTime *1000*1000;
            waiteStopSure=true;
            preareStop = false;
            recordFirstTime=0;
            recordPreTime=0;
        }

        private void writeData(MuxerData data){
            long recordCurrTime;
            if (data == null) {
                return;
            }
            if (!mMuxerStarted) {
                Log.e(TAG, "muxer not started, can't write");
                return;
            }
            int track = -1;
            if(data.trackIndex == 0) {
                track = mVideoTrackIndex;
                recordCurrTime=data.bufferInfo.presentationTimeUs;
                // The first video timestamp is the file's zero. Elapsed time, current minus first,
                // is sent as MSG_VIDCORE_CHG_TIME on every video sample.
                if(recordFirstTime==0)  recordFirstTime=recordCurrTime;
                if(recordPreTime!=0){
                    stopTime-=recordCurrTime-recordPreTime;
                    if(stopTime<=0){
                        Log.d(TAG, "recordPreTime="+recordPreTime+", recordCurrTime="+recordCurrTime);
                    }
                }
                recordPreTime=recordCurrTime;
                viewHandler.sendMessage(viewHandler.obtainMessage(RecordManager.MSG_VIDCORE_CHG_TIME, recordCurrTime-recordFirstTime));
                // Applied once per file: delayRecTime 3 caps 40,000,000 us left to 3,000,000,
                // while 2,000,000 left stays as is.
                if (mStopDelay && waiteStopSure) {
                    long stamp = cameraSet.delayRecTime * 1000 * 1000;
                    if(stopTime-stamp>0L){
                        stopTime=stamp;
                    }
                    waiteStopSure=false;
                }
            }
            if (data.trackIndex == MediaSource.AUDIO) {
                track = mAudioTrackIndex;
            }
            if (track != -1) {
                try {
                    synchronized (MovieEncoderCore.this) {
                        if (mMuxerStarted) {
                            mMuxer.writeSampleData(track, data.byteBuf, data.bufferInfo);
                        } else {
                            Log.d(TAG, "muxer not started or has stopped");
                        }
                    }

                    // Once the budget is spent, preareStop makes run discard further samples, and
                    // the file is closed immediately from this thread.
                    if(stopTime<=0){
                        Log.d(TAG, "stopTime="+stopTime);
                        preareStop=true;
                        stopRecording(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (viewHandler != null) {
                        Message msg = new Message();
                        msg.what=RecordManager.MSG_VIDCORE_STOP_ERR;
                        msg.arg1= 4;    //4 record exception
                        msg.obj=e.getMessage();
                        viewHandler.sendMessage(msg);
                        stopRecording(false);

                    }
                }
            }
        }

        @Override
        public void run() {
            // From here on, new samples wake this loop instead of trimming the queues.
            mNeedPutStack = false;
            // Takes at most one video and one audio sample per pass, so both tracks advance
            // together. When both queues are empty it waits for lockNotify. After preareStop,
            // polled samples are dropped until handleStopRecording clears mRecording.
            while (mRecording) {
                int videoCount = videoList.size();
                int audioCount = audioList.size();

                if (videoCount == 0 && audioCount == 0) {
                    lockOn();

                } else {
                    if (videoCount > 0) {
                        MuxerData videoData = videoList.poll();
                        if(!preareStop){
                            writeData(videoData);
                        }
                    }

                    if (audioCount > 0) {
                        MuxerData audioData = audioList.poll();
                        if(preareStop){
                            continue;
                        }else{
                            writeData(audioData);
                        }
                    }
                }
            }
            Log.d(TAG, "record exit");
            recordFirstTime=0;
        }
    }

    private long getNanoTime(){
        return System.currentTimeMillis();
    }
}
