package com.jaltatix.manager.zfyadapter;

public enum ServiceEventTypeEnum {
    KEYEVENT,
    HAEDWARD
}
