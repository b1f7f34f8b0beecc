package com.evdenor.api.base.common;

public interface RadioCommonListener {
    void onRssiValue(int netMode, int value);
}
