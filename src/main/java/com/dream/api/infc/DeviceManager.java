package com.dream.api.infc;

public interface DeviceManager {
    String getDeviceImei();
}
