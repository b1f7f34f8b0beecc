package com.selvovel.glass3.core.camera.client;

public interface RecordAudioListener {
    void onAudioDataAvailable(byte[] data);
}
