package com.dorvania.camerarecord;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class MuxerData {
    public int trackIndex;
    public ByteBuffer byteBuf;
    public MediaCodec.BufferInfo bufferInfo;

    public MuxerData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        this.trackIndex = trackIndex;
        this.byteBuf = byteBuf;
        this.bufferInfo = bufferInfo;
    }
}
