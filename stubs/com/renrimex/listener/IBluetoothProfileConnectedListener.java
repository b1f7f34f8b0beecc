package com.renrimex.listener;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface IBluetoothProfileConnectedListener {
    void connectedDevicesListener(List<BluetoothDevice> devices);
}
