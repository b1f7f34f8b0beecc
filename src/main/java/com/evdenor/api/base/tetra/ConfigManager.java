package com.evdenor.api.base.tetra;

import com.evdenor.api.SDKException;

public interface ConfigManager {
    int getTetraNetMode() throws SDKException;

    int getTetraISSI() throws SDKException;

    void setTetraTDuplexMode(int mode) throws SDKException;

    int getTetraTDuplexMode() throws SDKException;

    void registerListener(TetraConfigurationManagerListener listener) throws SDKException;

    void unregisterListener(TetraConfigurationManagerListener listener) throws SDKException;

    int getTetraDFrequency() throws SDKException;

    void registerTetraConfigurationListener(ConfigListener configListener) throws SDKException;

    void unRegisterTetraConfigurationListener();
}
