package com.selvovel.glass3.core.camera.client;

public interface IAutoFocusMoveCallback {
    void onAutoFocusMoving(boolean moving);
}
