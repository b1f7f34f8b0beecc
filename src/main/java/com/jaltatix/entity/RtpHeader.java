package com.jaltatix.entity;

public class RtpHeader {
    private short extension;
    private short marker;
    private short payload;
    private short seq_no;
    private int timestamp;
    private int ssrc;

    public byte[] TransferByte() {
        byte[] b = new byte[12];
        b[0] = (byte) (0x80 | ((extension & 1) << 4));
        b[1] = (byte) (((marker & 1) << 7) | (payload & 0x7F));
        b[2] = (byte) (seq_no >> 8);
        b[3] = (byte) seq_no;
        for (int i = 0; i < 4; i++) {
            b[4 + i] = (byte) (timestamp >> (24 - 8 * i));
            b[8 + i] = (byte) (ssrc >> (24 - 8 * i));
        }
        return b;
    }

    public void setExtension(short extension) {
        this.extension = extension;
    }

    public void setMarker(short marker) {
        this.marker = marker;
    }

    public void setPayload(short payload) {
        this.payload = payload;
    }

    public void setSeq_no(short seq_no) {
        this.seq_no = seq_no;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setSsrc(int ssrc) {
        this.ssrc = ssrc;
    }
}
