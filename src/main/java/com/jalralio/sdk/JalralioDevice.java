package com.jalralio.sdk;

public enum JalralioDevice {
    JALRALIO_DEVICE_AUTO
}
