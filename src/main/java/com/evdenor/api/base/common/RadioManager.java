package com.evdenor.api.base.common;

import com.evdenor.api.SDKException;
import java.util.Map;

public interface RadioManager {
    int getRssiValue(int netMode) throws SDKException;

    Map getFrequency() throws SDKException;

    void queryDisableStatus(QueryDisableStatusListener listener) throws SDKException;

    void registerRadioManagerListener(RadioCommonListener listener) throws SDKException;

    void unRegisterRadioManagerListener(RadioCommonListener listener) throws SDKException;
}
