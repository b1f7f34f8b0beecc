package com.selvovel.glass3.library.proxy;

public interface IOnResultCallback {
    void onFrameAvailable(byte[] frame);
}
