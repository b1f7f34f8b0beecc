package com.evdenor.api.base.common;

import com.evdenor.api.SDKException;

public interface LedVibrationManager {
    void controlLed(int deviceIndex, int operation, int ledColor, int ledCycle, int onTime, int offTime, LedVibrationListener.ControlLedListener listener) throws SDKException;

    void unregisterControlLed() throws SDKException;

    void controlVibration(int operation, int vibrationCycle, int onTime, int offTime, int level, LedVibrationListener.ControlVibrationListener listener) throws SDKException;

    void unregisterControlVibration() throws SDKException;
}
