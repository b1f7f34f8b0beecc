package com.dorvania.camerarecord;

public class CameraSet {
    private static final CameraSet instance = new CameraSet();

    public int recordW = 1280;
    public int recordH = 720;
    public boolean recordWithAudio = true;
    public int preRecTime = 0;
    public int delayRecTime = 0;
    public int recordTime;
    public String filePath;

    public static CameraSet getInstance() {
        return instance;
    }

    public boolean isValidVideoSize(int width, int height) {
        return width > 0 && height > 0 && width % 2 == 0 && height % 2 == 0;
    }

    public boolean isValidPreRecordTime(int time) {
        return time >= 0;
    }

    public boolean isValidRecordTime(int time) {
        return time > 0;
    }
}
