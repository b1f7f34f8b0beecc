// Stand-in for the UVC camera library's camera (native libuvc driver); there is no UVC driver here, so open fails and no frame arrives.
package com.serenegiant.usb;

import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class UVCCamera {
	public UVCCamera(UVCParam param) {
	}

	public void open(USBMonitor.UsbControlBlock ctrlBlock) {
		throw new UnsupportedOperationException("no UVC driver");
	}

	public UsbDevice getDevice() {
		return null;
	}

	public UVCControl getControl() {
		return null;
	}

	public List<Size> getSupportedSizeList() {
		return new ArrayList<>();
	}

	public void setStatusCallback(IStatusCallback callback) {
	}

	public void setButtonCallback(IButtonCallback callback) {
	}

	public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
	}

	public void setPreviewSize(int width, int height) {
	}

	public void setPreviewSize(int width, int height, int frameFormat) {
	}

	public void setPreviewSize(int width, int height, int frameFormat, int fps) {
	}

	public void setPreviewTexture(SurfaceTexture texture) {
	}

	public void setPreviewDisplay(Surface surface) {
	}

	public void setPreviewDisplay(SurfaceHolder holder) {
	}

	public void startPreview() {
	}

	public void stopPreview() {
	}

	public void close() {
	}

	public void destroy() {
	}
}
