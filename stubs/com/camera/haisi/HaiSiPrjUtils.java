// Stand-in for the HaiSi camera SDK's board helper (camera power switch and state); this machine has no HaiSi camera, so it never reports ready.
package com.camera.haisi;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

public class HaiSiPrjUtils {
	public HaiSiPrjUtils(Context context) {
	}

	public static void registerReceiver(Context context, UsbDeviceReceiver receiver) {
		IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		context.registerReceiver(receiver, filter);
	}

	public static void unRegisterReceiver(Context context, UsbDeviceReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	public void enableHaiSiCamera(boolean enable) {
	}

	public boolean isHaiSiCameraOK() {
		return false;
	}
}
