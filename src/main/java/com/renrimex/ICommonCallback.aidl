package com.renrimex;

interface ICommonCallback {
    void BatteryLowCapNotifyCallback(boolean on);
    void BatteryLowCapPoweroffCallback();
    void ExternalStorageStateChanged(int state);
}
