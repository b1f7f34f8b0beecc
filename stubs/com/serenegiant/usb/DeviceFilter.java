// Stand-in for the UVC camera library's USB device filter, read from a usb-device filter XML resource.
package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilter {
	private final int vendorId;
	private final int productId;
	private final int clazz;
	private final int subclass;
	private final int protocol;
	private final String manufacturerName;
	private final String productName;
	private final String serialNumber;
	public final boolean isExclude;

	private DeviceFilter(XmlResourceParser p) {
		vendorId = intAttr(p, "vendor-id");
		productId = intAttr(p, "product-id");
		clazz = intAttr(p, "class");
		subclass = intAttr(p, "subclass");
		protocol = intAttr(p, "protocol");
		manufacturerName = p.getAttributeValue(null, "manufacturer-name");
		productName = p.getAttributeValue(null, "product-name");
		serialNumber = p.getAttributeValue(null, "serial-number");
		isExclude = Boolean.parseBoolean(p.getAttributeValue(null, "exclude"));
	}

	private static int intAttr(XmlResourceParser p, String name) {
		String v = p.getAttributeValue(null, name);
		return v == null || v.isEmpty() ? -1 : Integer.decode(v);
	}

	public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
		List<DeviceFilter> filters = new ArrayList<>();
		try (XmlResourceParser p = context.getResources().getXml(deviceFilterXmlId)) {
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e == XmlPullParser.START_TAG && "usb-device".equals(p.getName())) {
					filters.add(new DeviceFilter(p));
				}
			}
		} catch (Exception ex) {
			throw new IllegalArgumentException("bad device filter xml", ex);
		}
		return filters;
	}

	private boolean matches(int c, int s, int pr) {
		return (clazz == -1 || clazz == c) && (subclass == -1 || subclass == s) && (protocol == -1 || protocol == pr);
	}

	public boolean matches(UsbDevice device) {
		if ((vendorId != -1 && device.getVendorId() != vendorId) || (productId != -1 && device.getProductId() != productId)
				|| (manufacturerName != null && !manufacturerName.equals(device.getManufacturerName()))
				|| (productName != null && !productName.equals(device.getProductName()))
				|| (serialNumber != null && !serialNumber.equals(device.getSerialNumber()))) {
			return false;
		}
		if (matches(device.getDeviceClass(), device.getDeviceSubclass(), device.getDeviceProtocol())) {
			return true;
		}
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface intf = device.getInterface(i);
			if (matches(intf.getInterfaceClass(), intf.getInterfaceSubclass(), intf.getInterfaceProtocol())) {
				return true;
			}
		}
		return false;
	}
}
