package com.selvovel.glass3.library.boot;

public interface ISyncDeviceInfoCallback {
    void onDeviceInfoCallback(byte[] deviceInfoBytes);
}
