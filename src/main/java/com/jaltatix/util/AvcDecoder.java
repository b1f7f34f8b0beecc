package com.jaltatix.util;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.jaltatix.manager.VideoManager;

import java.nio.ByteBuffer;

public class AvcDecoder {
    private static final String TAG = "AvcDecoder";
    private VideoManager videoManager;
    private MediaCodec mediaCodec;

    public AvcDecoder(int width, int height, int frameRate, Surface surface) {
        this(null, width, height, frameRate, surface);
    }

    public AvcDecoder(VideoManager videoManager, int width, int height, int frameRate, Surface surface) {
        this.videoManager = videoManager;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mediaCodec.configure(format, surface, null, 0);
            mediaCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "create:" + e.getMessage());
            close();
        }
    }

    public void decodeH264(byte[] data) {
        if (mediaCodec == null) {
            return;
        }
        int inIndex = mediaCodec.dequeueInputBuffer(10000);
        if (inIndex >= 0) {
            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inIndex);
            inputBuffer.clear();
            inputBuffer.put(data);
            mediaCodec.queueInputBuffer(inIndex, 0, data.length, VideoTimestamp.getTimestamp() * 100L / 9, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex;
        while ((outIndex = mediaCodec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (outIndex >= 0) {
                mediaCodec.releaseOutputBuffer(outIndex, true);
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && videoManager != null) {
                videoManager.handlePlayVideoFormat(mediaCodec.getOutputFormat());
            }
        }
    }

    public void close() {
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (Exception e) {
                Log.e(TAG, "close:" + e.getMessage());
            }
            mediaCodec.release();
            mediaCodec = null;
        }
    }
}
