package com.jaltatix.util;

import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.jaltatix.manager.MediaManager;
import com.jaltatix.manager.VideoManager;

import java.nio.ByteBuffer;

public class AvcEncoder {
    private static final String TAG = "AvcEncoder";
    private static final int MAX_PAYLOAD = 1400;
    private VideoManager videoManager;
    private MediaManager mediaManager;
    private MediaCodec mediaCodec;
    private int width;
    private int height;
    private int previewFormat;
    private int colorFormat;
    private short seq;
    private byte[] spsPps;
    private byte[] converted;

    public AvcEncoder(VideoManager videoManager, int width, int height, int frameRate, int bitrate, int previewFormat, int orientation, short beginSeq) {
        this.videoManager = videoManager;
        init(width, height, frameRate, bitrate, previewFormat, beginSeq);
    }

    public AvcEncoder(MediaManager mediaManager, int width, int height, int frameRate, int bitrate, int previewFormat, int cameraId, int orientation, short beginSeq) {
        this.mediaManager = mediaManager;
        init(width, height, frameRate, bitrate, previewFormat, beginSeq);
    }

    private void init(int width, int height, int frameRate, int bitrate, int previewFormat, short beginSeq) {
        this.width = width;
        this.height = height;
        this.previewFormat = previewFormat;
        this.seq = beginSeq;
        try {
            MediaCodecInfo codecInfo = AVCEncoder.selectCodec(MediaFormat.MIMETYPE_VIDEO_AVC);
            colorFormat = AVCEncoder.selectColorFormat(codecInfo, MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mediaCodec = MediaCodec.createByCodecName(codecInfo.getName());
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "create:" + e.getMessage());
            close();
            if (videoManager != null) {
                videoManager.handleEncodeError();
            }
        }
    }

    public int getColorFormat() {
        return colorFormat;
    }

    public short getEndSeq() {
        return seq;
    }

    public void offerEncoder(byte[] yuv) {
        if (mediaCodec == null) {
            return;
        }
        if (mediaManager != null) {
            yuv = convert(yuv);
        }
        int inIndex = mediaCodec.dequeueInputBuffer(10000);
        if (inIndex >= 0) {
            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inIndex);
            inputBuffer.clear();
            int length = Math.min(yuv.length, inputBuffer.remaining());
            inputBuffer.put(yuv, 0, length);
            mediaCodec.queueInputBuffer(inIndex, 0, length, VideoTimestamp.getTimestamp() * 100L / 9, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex;
        while ((outIndex = mediaCodec.dequeueOutputBuffer(info, 0)) >= 0 || outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (outIndex < 0) {
                continue;
            }
            byte[] frame = new byte[info.size];
            ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outIndex);
            outputBuffer.position(info.offset);
            outputBuffer.get(frame);
            mediaCodec.releaseOutputBuffer(outIndex, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                spsPps = frame;
            } else {
                if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 && spsPps != null) {
                    frame = ByteUtil.bytesMerger(spsPps, frame);
                }
                sendFrame(frame);
            }
        }
    }

    private byte[] convert(byte[] yuv) {
        boolean planar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        if (previewFormat != ImageFormat.NV21 && previewFormat != ImageFormat.YV12) {
            return yuv;
        }
        if (converted == null || converted.length != yuv.length) {
            converted = new byte[yuv.length];
        }
        if (previewFormat == ImageFormat.NV21) {
            if (planar) {
                YuvUtils.YUVNV21ToI420(yuv, converted, width, height);
            } else {
                YuvUtils.YUVNV21ToNV12(yuv, converted, width, height);
            }
        } else if (planar) {
            YuvUtils.YUVYV12ToI420(yuv, converted, width, height);
        } else {
            YuvUtils.YUVYV12ToNV12(yuv, converted, width, height);
        }
        return converted;
    }

    private void sendFrame(byte[] frame) {
        int start = 0;
        while (start + 3 < frame.length && !(frame[start] == 0 && frame[start + 1] == 0 && frame[start + 2] == 1)) {
            start++;
        }
        if (start + 3 >= frame.length) {
            return;
        }
        byte nalHeader = frame[start + 3];
        int timestamp = VideoTimestamp.getTimestamp();
        int chunk = Math.min(MAX_PAYLOAD, Math.max(1, (frame.length + 1) / 2));
        for (int offset = 0; offset < frame.length; offset += chunk) {
            int length = Math.min(chunk, frame.length - offset);
            boolean last = offset + length >= frame.length;
            byte[] packet = new byte[14 + length];
            packet[0] = (byte) 0x80;
            packet[1] = (byte) (96 | (last ? 1 : 0));
            packet[2] = (byte) (seq >> 8);
            packet[3] = (byte) seq;
            for (int i = 0; i < 4; i++) {
                packet[4 + i] = (byte) (timestamp >> (24 - 8 * i));
            }
            packet[12] = (byte) ((nalHeader & 0x60) | 28);
            packet[13] = (byte) ((offset == 0 ? 0x80 : last ? 0x40 : 0) | (nalHeader & 0x1f));
            System.arraycopy(frame, offset, packet, 14, length);
            seq++;
            if (videoManager != null) {
                videoManager.handleH264Data(packet);
            } else {
                mediaManager.sendData(packet);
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
