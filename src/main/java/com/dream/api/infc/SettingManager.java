package com.dream.api.infc;

public interface SettingManager {
    boolean getNBNetworkEnable();
}
