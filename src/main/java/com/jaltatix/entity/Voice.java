package com.jaltatix.entity;

public class Voice {
    private byte[] playData;
    private boolean encodeData;
    private boolean needPlayEnd;
    private int format;
    private boolean audioRecord;
    private String flag;

    public Voice(byte[] playData, boolean audioRecord, String flag) {
        this.playData = playData;
        this.audioRecord = audioRecord;
        this.needPlayEnd = audioRecord;
        this.flag = flag;
    }

    public Voice(byte[] playData, boolean encodeData, boolean needPlayEnd, int format, boolean audioRecord, String flag) {
        this.playData = playData;
        this.encodeData = encodeData;
        this.needPlayEnd = needPlayEnd;
        this.format = format;
        this.audioRecord = audioRecord;
        this.flag = flag;
    }

    public byte[] getPlayData() {
        return playData;
    }

    public boolean isEncodeData() {
        return encodeData;
    }

    public boolean isNeedPlayEnd() {
        return needPlayEnd;
    }

    public int getFormat() {
        return format;
    }

    public boolean isAudioRecord() {
        return audioRecord;
    }

    public String getFlag() {
        return flag;
    }
}
