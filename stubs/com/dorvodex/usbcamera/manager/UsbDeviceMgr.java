// Stand-in for the USB camera SDK's device manager (native mass-storage camera driver); it finds and opens an attached mass-storage USB device it may use, and starts no camera.
package com.dorvodex.usbcamera.manager;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

public class UsbDeviceMgr {
	private static UsbDeviceMgr instance;
	private final Context context;
	private UsbDeviceConnection connection;

	private UsbDeviceMgr(Context context) {
		this.context = context;
	}

	public static synchronized UsbDeviceMgr initInstance(Context context) {
		if (instance == null) {
			instance = new UsbDeviceMgr(context);
		}
		return instance;
	}

	public synchronized boolean isConnected() {
		return connection != null;
	}

	public synchronized void initMscCamera() {
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		if (manager == null || connection != null) {
			return;
		}
		for (UsbDevice device : manager.getDeviceList().values()) {
			for (int i = 0; i < device.getInterfaceCount(); i++) {
				if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE && manager.hasPermission(device)) {
					connection = manager.openDevice(device);
					if (connection != null) {
						return;
					}
				}
			}
		}
	}

	public synchronized void destroy() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}
}
