// Stand-in for the UVC camera library's USB device filter; hands on to the glasses library's filter, which reads the same usb-device filter XML.
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilter {
	private final com.selvovel.glass3.library.usb.DeviceFilter filter;
	public final boolean isExclude;

	private DeviceFilter(com.selvovel.glass3.library.usb.DeviceFilter filter) {
		this.filter = filter;
		isExclude = filter.isExclude;
	}

	public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
		List<DeviceFilter> filters = new ArrayList<>();
		for (com.selvovel.glass3.library.usb.DeviceFilter f : com.selvovel.glass3.library.usb.DeviceFilter.getDeviceFilters(context, deviceFilterXmlId)) {
			filters.add(new DeviceFilter(f));
		}
		return filters;
	}

	public boolean matches(UsbDevice device) {
		return filter.matches(device);
	}
}
