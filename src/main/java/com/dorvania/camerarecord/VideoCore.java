package com.dorvania.camerarecord;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class VideoCore implements Camera.PreviewCallback {
    private static final String TAG = "VideoCore";
    private MovieEncoderCore encoderCore;
    private Camera camera;
    private MediaCodec codec;
    private int frameSize;

    public synchronized void prepareMediaRecorder(Context context, MovieEncoderCore core, Camera camera, int width, int height, int bufferCount) {
        encoderCore = core;
        this.camera = camera;
        frameSize = width * height * 3 / 2;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            Log.e(TAG, "prepare video encoder failed", e);
            releaseMediaRecorder();
            return;
        }
        if (camera != null) {
            for (int i = 0; i < bufferCount; i++) {
                camera.addCallbackBuffer(new byte[frameSize]);
            }
        }
    }

    public synchronized void startMediaRecorder() {
        if (codec != null && camera != null) {
            codec.start();
            camera.setPreviewCallbackWithBuffer(this);
        }
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera cam) {
        if (codec != null && data != null && data.length == frameSize) {
            int in = codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buf = codec.getInputBuffer(in);
                buf.clear();
                int y = frameSize * 2 / 3;
                buf.put(data, 0, y);
                for (int i = y; i + 1 < frameSize; i += 2) {
                    buf.put(data[i + 1]).put(data[i]);
                }
                codec.queueInputBuffer(in, 0, frameSize, System.nanoTime() / 1000, 0);
            }
            drain(codec, encoderCore, 0);
        }
        cam.addCallbackBuffer(data);
    }

    static void drain(MediaCodec codec, MovieEncoderCore core, int track) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (int out = codec.dequeueOutputBuffer(info, 0); out >= 0 || out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED; out = codec.dequeueOutputBuffer(info, 0)) {
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                core.setMediaFormat(track, codec.getOutputFormat());
                continue;
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer src = codec.getOutputBuffer(out);
                src.position(info.offset).limit(info.offset + info.size);
                ByteBuffer copy = ByteBuffer.allocate(info.size);
                copy.put(src).flip();
                MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
                copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
                if (track == 0) {
                    core.addMuxerVideoData(new MuxerData(track, copy, copyInfo));
                } else {
                    core.addMuxerAudioData(new MuxerData(track, copy, copyInfo));
                }
            }
            codec.releaseOutputBuffer(out, false);
        }
    }

    public synchronized void releaseMediaRecorder() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "video encoder not started");
            }
            codec.release();
            codec = null;
        }
    }
}
