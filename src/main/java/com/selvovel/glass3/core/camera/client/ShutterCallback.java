package com.selvovel.glass3.core.camera.client;

public interface ShutterCallback {
    void onShutter();
}
