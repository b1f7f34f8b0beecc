// Stand-in for the HaiSi camera SDK's camera (native driver over USB); this machine has no HaiSi camera, so it opens nothing and delivers no frame.
package com.camera.haisi;

import android.content.Context;
import android.view.SurfaceView;

public class UvcCameraHaiSi extends UvcCamera {
	public interface IHaiSiGetDataCallback {
		void onGetLightSensitive(int value);
	}

	public UvcCameraHaiSi(Context context) {
	}

	public void setPixFmt(int format) {
	}

	public void getHaiSiData(IHaiSiGetDataCallback callback) {
	}

	public void setFrameCallback(IFrameCallback callback) {
	}

	public boolean open(int cameraId) {
		return false;
	}

	public void close() {
	}

	public void setParameterSize(int width, int height) {
	}

	public void startPreview(SurfaceView view) {
	}

	public void stopPreview() {
	}

	public void startPreRecorderMp4(int seconds) {
	}

	public String getProperty() {
		return "";
	}

	public void setIrcutLedStatus(IrcutLedStatus status) {
	}

	public void takePicture(String path, VideoDecoder.PictureCallback callback) {
	}

	public void setHaiSiOsdEnable(boolean enable) {
	}

	public void setHaiSiOsdCharSize(int size) {
	}

	public void setHaiSiOsdPosition(int x, int y) {
	}

	public void setHaiSiOsdString(String text) {
	}

	public void setHaiSiOsd2String(String text) {
	}

	public void setHaiSiOsd2Position(int x, int y) {
	}

	public void setBitRateKb(int kbps) {
	}
}
