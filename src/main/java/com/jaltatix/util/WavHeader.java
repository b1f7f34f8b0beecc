package com.jaltatix.util;

import com.jaltatix.common.Config;

public class WavHeader {
    private int dataLength;

    public void SetDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public byte[] AsBytes() throws java.io.IOException {
        int sampleRate = Config.Frequency;
        short channels = 1;
        short bits = 16;
        int byteRate = sampleRate * channels * bits / 8;
        byte[] header = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
        System.arraycopy(ByteUtil.int2BytesReverse(36 + dataLength), 0, header, 4, 4);
        System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
        System.arraycopy(ByteUtil.int2BytesReverse(16), 0, header, 16, 4);
        header[20] = 1;
        header[22] = (byte) channels;
        System.arraycopy(ByteUtil.int2BytesReverse(sampleRate), 0, header, 24, 4);
        System.arraycopy(ByteUtil.int2BytesReverse(byteRate), 0, header, 28, 4);
        header[32] = (byte) (channels * bits / 8);
        header[34] = (byte) bits;
        System.arraycopy("data".getBytes(), 0, header, 36, 4);
        System.arraycopy(ByteUtil.int2BytesReverse(dataLength), 0, header, 40, 4);
        return header;
    }
}
