package com.renrimex.system;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Bt_Connector {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothAdapter mAdapter;
    private final BluetoothDevice mDevice;
    private final boolean mSecure;
    private final List<UUID> mUuids;

    public static class NativeBluetoothSocket {
        private final BluetoothSocket mSocket;

        NativeBluetoothSocket(BluetoothSocket socket) {
            mSocket = socket;
        }

        public BluetoothSocket getUnderlyingSocket() {
            return mSocket;
        }
    }

    public Bt_Connector(BluetoothAdapter adapter, BluetoothDevice device, boolean secure, List<UUID> uuids) {
        mAdapter = adapter;
        mDevice = device;
        mSecure = secure;
        mUuids = uuids == null || uuids.isEmpty() ? Collections.singletonList(SPP_UUID) : uuids;
    }

    public NativeBluetoothSocket connect() throws IOException {
        if (mAdapter != null) {
            mAdapter.cancelDiscovery();
        }
        IOException last = new IOException("no uuid");
        for (UUID uuid : mUuids) {
            BluetoothSocket socket = mSecure ? mDevice.createRfcommSocketToServiceRecord(uuid)
                    : mDevice.createInsecureRfcommSocketToServiceRecord(uuid);
            try {
                socket.connect();
                return new NativeBluetoothSocket(socket);
            } catch (IOException e) {
                last = e;
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        throw last;
    }
}
