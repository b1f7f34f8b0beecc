package com.selvovel.glass3.core.camera.client;

public interface RecordStatusListener {
    void onCameraRecordPrepared();

    void onCameraRecordStoped();

    void onCameraRecordError(int errorCode);

    void onCameraRecordPaused();

    void onCameraRecordResume();
}
