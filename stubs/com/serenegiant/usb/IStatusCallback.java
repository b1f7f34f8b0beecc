// Stand-in for the UVC camera library's status-interrupt callback.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IStatusCallback {
	void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data);
}
