// Stand-in for the UVC camera library's USB monitor: watches attach/detach, asks for permission and opens the device through UsbManager.
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USBMonitor {
	private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

	public interface OnDeviceConnectListener {
		void onAttach(UsbDevice device);

		void onDetach(UsbDevice device);

		void onDeviceOpen(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

		void onDeviceClose(UsbDevice device, UsbControlBlock ctrlBlock);

		void onCancel(UsbDevice device);
	}

	public static final class UsbControlBlock {
		private final UsbDevice device;
		private final UsbDeviceConnection connection;

		UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
			this.device = device;
			this.connection = connection;
		}

		public UsbDevice getDevice() {
			return device;
		}

		public void close() {
			connection.close();
		}
	}

	private final Context context;
	private final UsbManager usbManager;
	private final OnDeviceConnectListener listener;
	private final Map<String, UsbControlBlock> blocks = new HashMap<>();
	private boolean registered;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (device == null) {
				return;
			}
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
					open(device);
				} else {
					listener.onCancel(device);
				}
			} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				listener.onAttach(device);
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				close(device);
				listener.onDetach(device);
			}
		}
	};

	public USBMonitor(Context context, OnDeviceConnectListener listener) {
		this.context = context;
		this.listener = listener;
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	}

	public synchronized boolean isRegistered() {
		return registered;
	}

	public synchronized void register() {
		if (registered) {
			return;
		}
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		registered = true;
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			listener.onAttach(device);
		}
	}

	public synchronized void unregister() {
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}

	public synchronized void destroy() {
		unregister();
		for (UsbControlBlock block : new ArrayList<>(blocks.values())) {
			close(block.getDevice());
		}
	}

	public synchronized void requestPermission(UsbDevice device) {
		if (usbManager.hasPermission(device)) {
			open(device);
		} else {
			Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
			usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
		}
	}

	public List<UsbDevice> getDeviceList(List<DeviceFilter> filters) {
		List<UsbDevice> result = new ArrayList<>();
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (filters == null || filters.isEmpty()) {
				result.add(device);
				continue;
			}
			for (DeviceFilter filter : filters) {
				if (filter != null && filter.matches(device)) {
					if (!filter.isExclude) {
						result.add(device);
					}
					break;
				}
			}
		}
		return result;
	}

	private synchronized void open(UsbDevice device) {
		UsbControlBlock block = blocks.get(device.getDeviceName());
		boolean createNew = block == null;
		if (createNew) {
			UsbDeviceConnection connection = usbManager.openDevice(device);
			if (connection == null) {
				listener.onCancel(device);
				return;
			}
			block = new UsbControlBlock(device, connection);
			blocks.put(device.getDeviceName(), block);
		}
		listener.onDeviceOpen(device, block, createNew);
	}

	private synchronized void close(UsbDevice device) {
		UsbControlBlock block = blocks.remove(device.getDeviceName());
		if (block != null) {
			block.close();
			listener.onDeviceClose(device, block);
		}
	}
}
