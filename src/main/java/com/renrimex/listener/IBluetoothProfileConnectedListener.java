package com.renrimex.listener;

public interface IBluetoothProfileConnectedListener {
}
