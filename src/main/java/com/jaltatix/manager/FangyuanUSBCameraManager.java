package com.jaltatix.manager;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class FangyuanUSBCameraManager {
	public boolean isConnected() {
		UsbManager usbManager = (UsbManager) PocService.Self.getSystemService(Context.USB_SERVICE);
		if (usbManager == null) return false;
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			for (int i = 0; i < device.getInterfaceCount(); i++) {
				if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) return true;
			}
		}
		return false;
	}

	public void StartRecord() {
		Log.i("FangyuanUSBCameraManager", "StartRecord:connected:" + isConnected());
	}
}
