package com.evdenor.api.base.common;

import android.dsp.proxy.BlueToothManager;
import com.evdenor.api.SDKException;

public interface CommonManager {
    CallManager getCallManager(CallManager.CallManagerConnectStateListener listener) throws SDKException;

    LedVibrationManager getLedVibrationManager() throws SDKException;

    BasicSettingManager getBasicSettingManager() throws SDKException;

    RadioManager getRadioManager() throws SDKException;

    BatteryManager getBatteryManager() throws SDKException;

    SideKeyManager getProgramKeyManager() throws SDKException;

    BlueToothManager getBlueToothManager() throws SDKException;

    AccessoryManager getAccessoryManager() throws SDKException;

    SecurityManager getSecurityManager() throws SDKException;

    TFCardManager getTFCardManager() throws SDKException;
}
