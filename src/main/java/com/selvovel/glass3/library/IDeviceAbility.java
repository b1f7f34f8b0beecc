package com.selvovel.glass3.library;

public interface IDeviceAbility {
    int getServiceId();

    void release();
}
