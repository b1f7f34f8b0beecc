package com.jaltatix.entity;

public class VideoFrame {
    public byte[] data;
    public long presentationTimeUs;
    public String mimeType;
    public int width;
    public int height;
    public int format;
    public int type;
    public int position;
}
