package com.selvovel.glass3.core.lcd;

interface ICaptureScreenCallbackAIDL {
    void onPrepare(int deviceKey, int displayMode);
    void onStarted(int deviceKey, int displayMode, int result);
    void onStopped(int deviceKey, int displayMode, int result);
    void onError(int deviceKey, int displayMode, int error);
}
