/*
 * Writes encoded video and audio samples into an MPEG-4 file through MediaMuxer, doing every muxer
 * write on a dedicated Looper thread. The constructor creates the muxer and starts that thread.
 * addVideoTrack and addAudioTrack each register one track and call startMediaMuxer, which starts
 * muxing only once both tracks are present. writeSampleData queues samples as messages, and the
 * thread writes them in arrival order while the muxer is started, dropping any whose timestamp
 * falls behind the newest one for its track. close posts a stop message, after which the thread
 * stops and releases the muxer, asks the gallery to rescan the file and ends its loop.
 */
package com.jaltatix.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MyMediaMuxer {
    private static final String TAG = MyMediaMuxer.class.getSimpleName();
    private MediaMuxer mediaMuxer;

    /**
     * Track indexes returned by addTrack, with -1 meaning not added yet. Each add method acts only
     * while its index is -1, so a second call for the same track is ignored.
     */
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;

    /**
     * Set once the muxer has started; the write thread discards samples that arrive before then
     * instead of buffering them.
     */
    private boolean isStarted = false;

    private WriteDataThread writeDataThread;
    /**
     * True from startWriteDataThread until close. The write thread discards samples while it is
     * false, and run() checks it to decide whether to post its own stop message.
     */
    private boolean isWriting = false;

    private Context context;
    private String filePath;

    /**
     * Wall-clock origin in microseconds for getPresentationTimeUs; 0 means it is not latched yet.
     */
    private long startPts;

    private int orientationHint;
    private int sceneType;
    private ArrayList<String> flagArrayList = new ArrayList<>();
    private int type;
    public static final int Type_Local = 0;
    public static final int Type_Receive = 1;

    private int videoFrameCount;
    private int audioFrameCount;

    /**
     * Largest timestamp written so far for each track, or -1 before the first sample; used to drop
     * samples that go backwards.
     */
    private long lastAudioPresentationTime = -1;
    private long lastVideoPresentationTime = -1;
    private boolean needSaveMessage = false;

    private boolean isSaveReceiveUpload = false;

    public MyMediaMuxer(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;

        createMediaMuxer();
    }

    /**
     * MediaMuxer needs API 18 (JELLY_BEAN_MR2). Below that, or with a null path, mediaMuxer stays
     * null and isReady reports false. The file is created first if it is absent, and the write
     * thread starts only after the muxer is built. An IOException or a missing class is logged and
     * leaves the muxer null.
     */
    public void createMediaMuxer() {
        if (filePath == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                File targetFile = new File(filePath);
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }

                mediaMuxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

                startWriteDataThread();

                Log.e(TAG, "createMediaMuxer:" + filePath);
            } catch (IOException e) {
                Log.e(TAG, "createMediaMuxer:" + e.getMessage());
            } catch (NoClassDefFoundError e) {
                Log.e(TAG, "createMediaMuxer:" + e.getMessage());
            }
        }
    }

    /**
     * True from a successful createMediaMuxer until the write thread releases the muxer and clears
     * the field.
     */
    public boolean isReady() {
        if (mediaMuxer != null) {
            return true;
        }
        return false;
    }

    /**
     * Registers the video format and keeps orientationHint for startMediaMuxer, which applies it
     * before the muxer starts. A failure in addTrack is logged and leaves the index at -1.
     */
    public synchronized void addVideoTrack(MediaFormat mediaFormat, int orientationHint) {
        try {
            if (mediaMuxer != null && videoTrackIndex == -1) {
                videoTrackIndex = mediaMuxer.addTrack(mediaFormat);

                this.orientationHint = orientationHint;

                startMediaMuxer();

                Log.e(TAG, "addVideoTrack:" + videoTrackIndex);
            }
        } catch (Exception e) {
            Log.e(TAG, "addVideoTrack:" + e.getMessage());
        }
    }

    /**
     * Same pattern as addVideoTrack, for audio; whichever of the two runs second is the one that
     * actually starts the muxer.
     */
    public synchronized void addAudioTrack(MediaFormat mediaFormat) {
        try {
            if (mediaMuxer != null && audioTrackIndex == -1) {
                audioTrackIndex = mediaMuxer.addTrack(mediaFormat);

                startMediaMuxer();

                Log.e(TAG, "addAudioTrack:" + audioTrackIndex);
            }
        } catch (Exception e) {
            Log.e(TAG, "addAudioTrack:" + e.getMessage());
        }
    }

    /**
     * Starts only when both track indexes are set, so with a single track the muxer never starts
     * and no samples are written.
     */
    public synchronized void startMediaMuxer() {
        try {
            if (mediaMuxer != null && videoTrackIndex != -1 && audioTrackIndex != -1) {
                mediaMuxer.setOrientationHint(orientationHint);
                mediaMuxer.start();
                isStarted = true;
                Log.e(TAG, "startMediaMuxer");
            }
        } catch (Exception e) {
            Log.e(TAG, "startMediaMuxer:" + e.getMessage());
        }
    }

    public boolean isStarted() {
        return isStarted;
    }

    //Handler，负责向Thread用来发送更新数据的Msg
    public synchronized void writeSampleData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, boolean isVideo) {
        // Hands the sample to the write thread as a message. The buffer and BufferInfo are queued
        // by reference, not copied, so the caller must leave them unchanged until the thread has
        // written them. Before run() has created the handler, the sample is dropped.
        if (mediaMuxer == null) return;
        try {
            if (writeDataThread != null) {
                writeDataThread.writeData(new MuxerData(byteBuffer, bufferInfo, isVideo));
            }
        } catch (Exception e) {
            Log.e(TAG, "writeSampleData:" + e.getMessage());
        }
    }

    /**
     * Returns the microseconds elapsed since the first call, which latches the origin. For
     * example, the first call returns 0 and a call 40 ms later returns about 40000. All callers of
     * one instance share this origin.
     */
    public long getPresentationTimeUs() {

        if (startPts == 0) {
            startPts = System.nanoTime() / 1000;
        }

        long presentationTimeUs = (System.nanoTime() / 1000) - startPts;

        Log.e(TAG, "getPresentationTimeUs,startPts:" + startPts + ",presentationTimeUs:" + presentationTimeUs);

        return presentationTimeUs;
    }

    /**
     * Only the first call has an effect. isWriting is cleared before the stop is posted, so
     * ActWriteData discards any writes still queued, and later calls do nothing. If the handler
     * does not exist yet, run() sees isWriting is false and posts the stop itself.
     */
    public synchronized void close() {

        Log.e(TAG, "close,isWriting:" + isWriting);

        if (isWriting) {
            isWriting = false;
            if (writeDataThread != null) {
                writeDataThread.stopWrite();
            }
        }
    }

    /**
     * Starts the thread at most once while writing. Its handler is created later inside run(), so
     * writes issued before then are dropped.
     */
    public void startWriteDataThread() {
        Log.e(TAG, "startWriteDataThread,isWriting:" + isWriting);

        if (isWriting == false) {
            isWriting = true;
            writeDataThread = new WriteDataThread();
            writeDataThread.setPriority(Thread.MAX_PRIORITY);
            writeDataThread.start();
        }
    }

    /**
     * Wraps the array without copying: position is bufferInfo.offset and limit is offset plus
     * size, while capacity stays the full array length. For example, a 1000-byte array with offset
     * 0 and size 600 gives position 0, limit 600 and capacity 1000.
     */
    public ByteBuffer getByteBuffer(byte[] data, MediaCodec.BufferInfo bufferInfo) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data, bufferInfo.offset, bufferInfo.size);
        Log.i(TAG, "getByteBuffer,capacity:" + byteBuffer.capacity() + ",size:" + bufferInfo.size);

        return byteBuffer;
    }

    /**
     * Builds a BufferInfo that covers the whole array. Only video I-frames get
     * BUFFER_FLAG_SYNC_FRAME; other video frames and all audio samples get flags 0.
     */
    public MediaCodec.BufferInfo getBufferInfo(byte[] data, long presentationTimeUs, boolean isVideo, boolean BufferInfoFlag_IsIFrame) {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.offset = 0;
        bufferInfo.size = data.length;

        if (isVideo) {
            if (BufferInfoFlag_IsIFrame) {
                Log.i(TAG, "getBufferInfo:IsIFrame");
                bufferInfo.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
            } else {
                Log.i(TAG, "getBufferInfo:other");
                bufferInfo.flags = 0;
            }
        } else {
            bufferInfo.flags = 0;
        }

        bufferInfo.presentationTimeUs = presentationTimeUs;

        return bufferInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Both counts are updated on the write thread and include only samples actually handed to the
     * muxer.
     */
    public int getVideoFrameCount() {
        return videoFrameCount;
    }

    public int getAudioFrameCount() {
        return audioFrameCount;
    }

    /**
     * Returns 0 when the file does not exist.
     */
    public long getFileLength() {
        long length = 0;
        File file = new File(filePath);

        Log.i(TAG, "file.exists():" + file.exists());

        if (file.exists()) {
            length = file.length();
        }

        Log.i(TAG, "getFileLength:" + length);

        return length;
    }

    public boolean isNeedSaveMessage() {
        return needSaveMessage;
    }

    public void setNeedSaveMessage(boolean needSaveMessage) {
        this.needSaveMessage = needSaveMessage;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getFlagArrayList() {
        return flagArrayList;
    }

    public void setFlagArrayList(ArrayList<String> flagArrayList) {
        this.flagArrayList = flagArrayList;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isSaveReceiveUpload() {
        return isSaveReceiveUpload;
    }

    public void setSaveReceiveUpload(boolean saveReceiveUpload) {
        this.isSaveReceiveUpload = saveReceiveUpload;
    }

    /**
     * One queued sample: the buffer, its metadata and the target track, carried to the write
     * thread in Message.obj.
     */
    class MuxerData {
        private boolean isVideo;
        private MediaCodec.BufferInfo bufferInfo;
        private ByteBuffer byteBuffer;

        MuxerData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, boolean isVideo) {
            this.byteBuffer = byteBuffer;
            this.bufferInfo = bufferInfo;
            this.isVideo = isVideo;
        }
    }

    /**
     * Thread with its own Looper; the writes, the stop and the release all run on it, in the order
     * their messages were posted.
     */
    public class WriteDataThread extends Thread {
        //发送的消息常量
        public static final int MSG_WRITE_DATA = 0x02;
        public static final int MSG_STOP_WRITE = 0x01;
        //消息处理中心
        public Handler handler;

        //向具有分发消息功能的Handler投递消息
        public void writeData(MuxerData muxerData) {
            Log.d("WriteDataThread", "run");
            Log.e(TAG, "writeData");
            if (handler != null) { //判定此handler是否存在，如果存在发送对应的消息。
                Message msg = handler.obtainMessage(MSG_WRITE_DATA);
                msg.obj = muxerData;
                handler.sendMessage(msg);
            }
        }

        //向具有分发消息功能的Handler投递消息
        public void stopWrite() {
            Log.e(TAG, "stopWrite");
            if (handler != null) { //判定此handler是否存在，如果存在发送对应的消息。
                Message msg = handler.obtainMessage(MSG_STOP_WRITE);
                handler.sendMessage(msg);
            }
        }

        /**
         * Does nothing once the muxer is gone or close has cleared isWriting, and drops samples
         * until both tracks have started the muxer.
         */
        public void ActWriteData(Message msg) {
            Log.e(TAG, "ActWriteData");
            MuxerData muxerData = (MuxerData) msg.obj;
            ByteBuffer byteBuffer = muxerData.byteBuffer;
            MediaCodec.BufferInfo bufferInfo = muxerData.bufferInfo;
            boolean isVideo = muxerData.isVideo;

            try {
                if (mediaMuxer != null && isWriting) {
                    if (isStarted == false) {
                        Log.e(TAG, String.format("pumpStream [%s] but muxer is not start.ignore..."
                                , isVideo ? "video" : "audio"));
                        return;
                    }

                    // Codec-config buffers are not written as samples, and zero-size buffers are
                    // ignored.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG");
                    } else if (bufferInfo.size == 0) {
                        // empty buffer.ignore.
                    } else {
                        Log.e(TAG, "ActWriteSampleData:" + (isVideo ? "video" : "audio"));

                        if (isVideo) {
                            Log.e(TAG, "Video presentationTimeUs:" + bufferInfo.presentationTimeUs);

                            // Raises the stored value to the largest timestamp seen, so the check
                            // below passes for equal or newer samples and fails for older ones.
                            // For example, after 40000 a sample at 33000 is logged as an error and
                            // dropped, and the stored value stays 40000.
                            if (lastVideoPresentationTime == -1) {
                                lastVideoPresentationTime = bufferInfo.presentationTimeUs;
                            } else {
                                if (lastVideoPresentationTime < bufferInfo.presentationTimeUs) {
                                    lastVideoPresentationTime = bufferInfo.presentationTimeUs;
                                }
                            }

                            if (lastVideoPresentationTime <= bufferInfo.presentationTimeUs) {
                                mediaMuxer.writeSampleData(videoTrackIndex, byteBuffer, bufferInfo);
                                videoFrameCount++;
                                Log.e(TAG, "write video:" + byteBuffer.limit());
                                Log.e(TAG, "videoFrameCount:" + videoFrameCount);
                            } else {
                                Log.e(TAG, "write video error");
                            }
                        } else {
                            Log.e(TAG, "Audio presentationTimeUs:" + bufferInfo.presentationTimeUs);

                            // Same ordering rule for audio, tracked separately from video.
                            if (lastAudioPresentationTime == -1) {
                                lastAudioPresentationTime = bufferInfo.presentationTimeUs;
                            } else {
                                if (lastAudioPresentationTime < bufferInfo.presentationTimeUs) {
                                    lastAudioPresentationTime = bufferInfo.presentationTimeUs;
                                }
                            }

                            if (lastAudioPresentationTime <= bufferInfo.presentationTimeUs) {
                                mediaMuxer.writeSampleData(audioTrackIndex, byteBuffer, bufferInfo);
                                Log.e(TAG, "write audio:" + byteBuffer.limit());
                                audioFrameCount++;
                                Log.e(TAG, "audioFrameCount:" + audioFrameCount);
                            } else {
                                Log.e(TAG, "write audio error");
                            }

                        }

                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "ActWriteSampleData:" + e.getMessage());
            }
        }

        /**
         * Calls stop only if the muxer started. release runs either way, and each call has its own
         * try so a stop failure does not skip the release.
         */
        public void ActStopWrite(Message msg) {
            Log.e(TAG, "ActStopWrite");

            if (mediaMuxer != null) {
                if (isStarted) {
                    try {
                        mediaMuxer.stop();
                    } catch (Exception e) {
                        Log.e(TAG, "ActStopWrite:" + CommonUtil.getStackTrace(e));
                    }
                }

                try {
                    mediaMuxer.release();
                } catch (Exception e) {
                    Log.e(TAG, "ActStopWrite:" + e.getMessage());
                }

                // With the field cleared, isReady returns false and later writeSampleData calls
                // return early.
                mediaMuxer = null;

                //刷新相册
                if (filePath != null) {
                    // Asks the system gallery to pick up the finished file, only if the file
                    // exists.
                    File file = new File(filePath);
                    if (file.exists()) {
                        AndroidUtil.RefreshSystemAlbumFile(context, filePath);
                    }
                }
            }
            // Quitting the Looper lets run() return so the thread ends; messages still queued are
            // not handled.
            handler.getLooper().quit();
            writeDataThread = null;

            Log.e(TAG, "ActRelease");
        }

        @Override
        public void run() {
            // Prepares this thread's Looper; the Handler created next binds to it, and the loop
            // starts at the end of run().
            Looper.prepare();

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case MSG_WRITE_DATA:
                            ActWriteData(msg);
                            break;
                        case MSG_STOP_WRITE:
                            ActStopWrite(msg);
                            break;
                        default:
                            break;
                    }
                }
            };

            // If close ran before the handler existed, its stop message was never posted. Checking
            // isWriting under the muxer's lock and posting the stop here still finishes and
            // releases the file.
            synchronized (MyMediaMuxer.this) {
                if (!isWriting) {
                    stopWrite();
                }
            }

            // Blocks, handling messages until ActStopWrite quits the looper.
            Looper.loop();

        }
    }
}
