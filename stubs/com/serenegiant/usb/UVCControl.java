// Stand-in for the UVC camera library's processing-unit controls (native); with no UVC driver here nothing reaches a camera.
package com.serenegiant.usb;

public class UVCControl {
	public int getGain() {
		throw new IllegalStateException("no UVC driver");
	}

	public void setGain(int gain) {
		throw new IllegalStateException("no UVC driver");
	}
}
