// Stand-in for the HaiSi camera SDK's decoder; only its picture callback type is used.
package com.camera.haisi;

public class VideoDecoder {
	public interface PictureCallback {
	}
}
