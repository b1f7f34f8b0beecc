// Stand-in for the HaiSi camera SDK's UVC camera base types.
package com.camera.haisi;

public class UvcCamera {
	public static class IrcutLedStatus {
		public boolean isAuto;
		public boolean isLedOn;
		public boolean isIrcutOn;
	}

	public interface IFrameCallback {
		void onFrame(byte[] frame, int offset, int length);
	}
}
