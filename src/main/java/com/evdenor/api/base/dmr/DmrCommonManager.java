package com.evdenor.api.base.dmr;

import com.evdenor.api.SDKException;

public interface DmrCommonManager {
    int getDmrPowerLevel() throws SDKException;

    void setDmrPowerLevel(int value, DmrCommonListener.SetDmrPowerLevelListener listener) throws SDKException;
}
