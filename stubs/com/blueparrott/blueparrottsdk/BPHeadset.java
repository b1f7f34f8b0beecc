// Stand-in for the BlueParrott headset SDK's BPHeadset: no BlueParrott headset link exists here, so connecting fails when no paired headset is found.
package com.blueparrott.blueparrottsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class BPHeadset {
	public static final int CONNECT_FAILURE_NO_HEADSET = 1;
	public static final int MODE_FAILURE_NOT_CONNECTED = 2;

	private final List<BPHeadsetListener> listeners = new ArrayList<>();
	private BluetoothDevice device;
	private boolean sdkMode;

	public void addListener(BPHeadsetListener listener) {
		listeners.add(listener);
	}

	public boolean connected() {
		return device != null;
	}

	public void connect(int method) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (adapter != null && adapter.isEnabled()) {
				for (BluetoothDevice d : adapter.getBondedDevices()) {
					String name = d.getName();
					if (name != null && name.toLowerCase().contains("blueparrott")) {
						device = d;
					}
				}
			}
		} catch (SecurityException e) {
		}
		for (BPHeadsetListener l : new ArrayList<>(listeners)) {
			if (device != null) {
				l.onConnect();
			} else {
				l.onConnectFailure(CONNECT_FAILURE_NO_HEADSET);
			}
		}
	}

	public void disconnect() {
		device = null;
		sdkMode = false;
		for (BPHeadsetListener l : new ArrayList<>(listeners)) {
			l.onDisconnect();
		}
	}

	public boolean sdkModeEnabled() {
		return sdkMode;
	}

	public void enableSDKMode() {
		setMode(true);
	}

	public void disableSDKMode() {
		setMode(false);
	}

	private void setMode(boolean on) {
		if (device != null) {
			sdkMode = on;
		}
		for (BPHeadsetListener l : new ArrayList<>(listeners)) {
			if (device != null) {
				l.onModeUpdate();
			} else {
				l.onModeUpdateFailure(MODE_FAILURE_NOT_CONNECTED);
			}
		}
	}
}
