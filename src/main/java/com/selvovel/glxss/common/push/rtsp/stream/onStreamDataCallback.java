package com.selvovel.glxss.common.push.rtsp.stream;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public interface onStreamDataCallback {
    void onVideoStarted();

    void onSpsPps(byte[] sps, byte[] pps);

    void onH264Data(ByteBuffer buffer, MediaCodec.BufferInfo info);

    void onAudioStarted();

    void onAACData(ByteBuffer buffer, MediaCodec.BufferInfo info);
}
