package com.evdenor.api.base.common;

import com.evdenor.api.SDKException;

public interface BatteryManager {
    void getBatteryLife(BatteryListener.GetBatteryLevelListener listener) throws SDKException;
}
