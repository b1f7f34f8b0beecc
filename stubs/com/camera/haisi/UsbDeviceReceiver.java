// Stand-in for the HaiSi camera SDK's USB attach/detach receiver.
package com.camera.haisi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbDeviceReceiver extends BroadcastReceiver {
	public interface UsbDeviceListener {
		void onUsbDeviceAtached(UsbDevice device);

		void onUsbDeviceDetached(UsbDevice device);
	}

	private final UsbDeviceListener listener;

	public UsbDeviceReceiver(UsbDeviceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
		if (device == null) {
			return;
		}
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
			listener.onUsbDeviceAtached(device);
		} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
			listener.onUsbDeviceDetached(device);
		}
	}
}
