// Stand-in for the DVR firmware's camera service client; this machine has no DVR camera, so every call fails.
package android.lamy.media;

import android.lamy.media.camera.ICameraListener;
import android.lamy.media.camera.ICameraParameters;
import android.lamy.media.camera.ISurface;

public class LamyCameraManager {
	public boolean open(int channel, int mode, ICameraListener listener) {
		return false;
	}

	public void close() {
	}

	public void release() {
	}

	public boolean snap(int channel) {
		return false;
	}

	public boolean startRecord(int channel) {
		return false;
	}

	public boolean stopRecord(int channel) {
		return false;
	}

	public int startOtherRecord(int channel, String file, int type) {
		return -1;
	}

	public int stopOtherRecord(int channel) {
		return -1;
	}

	public ICameraParameters getParameters(ICameraParameters params) {
		return null;
	}

	public void setParameters(ICameraParameters params) {
	}

	public void autofocus() {
	}

	public void cancelAutoFocus() {
	}

	public int setPreviewDisplay(ISurface surface, int channel, int top, int left) {
		return -1;
	}

	public int onPreviewSizeChange(int top, int left) {
		return -1;
	}
}
