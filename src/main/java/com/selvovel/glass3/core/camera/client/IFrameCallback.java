package com.selvovel.glass3.core.camera.client;

public interface IFrameCallback {
    void onFrameAvailable(byte[] data);
}
