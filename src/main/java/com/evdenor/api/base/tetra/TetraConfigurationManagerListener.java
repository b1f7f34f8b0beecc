package com.evdenor.api.base.tetra;

public interface TetraConfigurationManagerListener {
    void setDefSimDuplexCallAck(int onOffHook, int duplexCallCapbilities);
}
