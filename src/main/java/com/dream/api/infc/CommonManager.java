package com.dream.api.infc;

public interface CommonManager {
    SideKeyManager getSideKeyManager();

    SettingManager getSettingManager();

    DeviceManager getDeviceManager();

    LedVibrationManager getLedVibrationManager();
}
