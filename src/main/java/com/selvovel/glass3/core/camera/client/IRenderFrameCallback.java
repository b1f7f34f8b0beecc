package com.selvovel.glass3.core.camera.client;

public interface IRenderFrameCallback {
    void onFrameAvailable(byte[] data, int width, int height);
}
