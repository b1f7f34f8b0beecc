package com.renrimex;

import com.renrimex.ICommonCallback;

interface ICommonProcessor {
    boolean setLedFlashingMode(int mode, boolean enable);
    int getBatteryStatus();
    boolean getBigBatteryState();
    int getBatteryCapacity();
    int getExternalStorageState();
    void registerCallback(ICommonCallback mCallback);
    void unregisterCallback(ICommonCallback mCallback);
}
