// Stand-in for the device service library's listener of connected Bluetooth profile devices.
package com.renrimex.listener;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface IBluetoothProfileConnectedListener {
    void connectedDevicesListener(List<BluetoothDevice> devices);
}
