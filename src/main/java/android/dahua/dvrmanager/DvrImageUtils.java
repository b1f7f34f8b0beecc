/*
 * Exposes native image analysis from the imageutils_jni library as static Java calls: license
 * plate recognition and plate building, a group of int-returning ivs calls, ID card recognition,
 * and an stface group that yields FaceImageObject arrays. Each public method passes its arguments
 * to a private native method and casts the Object result to its declared return type. Only
 * recognition checks its input before native code runs.
 */
package android.dahua.dvrmanager;

import android.lamy.ai.LicensePlate;

public class DvrImageUtils {
	static {
		// Runs once when the class is first initialized, so the library is bound before any native
		// method below can be called.
		System.loadLibrary("imageutils_jni");
	}

	public static LicensePlate recognition(byte[] argb, int width, int height, int left, int top, int right, int bottom) {
		// Null or empty pixel data, or a non-positive width or height, returns null without
		// entering native code; for example, width 0 gives null. The left, top, right and bottom
		// values are not checked.
		return (argb == null || argb.length <= 0 || width <= 0 || height <= 0) ? null : (LicensePlate) native_lpr_process(argb, width, height, left, top, right, bottom);
	}

	public static LicensePlate buildLicensePlate(byte[] argb, int width, int height, String captureTime, int iCarNumber) {
		// Passes null as the custom OSD text; buildLicensePlateCustomOsd reaches the same native
		// method with the caller's string instead.
		return (LicensePlate) native_buildLicensePlate(argb, width, height, captureTime, iCarNumber, null);
	}

	public static LicensePlate buildLicensePlateCustomOsd(byte[] argb, int width, int height, String captureTime, int iCarNumber, String sCustomOsdContent) {
		return (LicensePlate) native_buildLicensePlate(argb, width, height, captureTime, iCarNumber, sCustomOsdContent);
	}

	public static int ivsInit(int width, int height) {
		return native_ivs_init(width, height);
	}

	public static int ivsSetup(int mode, int[] regions, int[] params) {
		return native_ivs_setup(mode, regions, params);
	}

	public static int ivsProcess(byte[] bytes, int width, int height) {
		return native_ivs_process(bytes, width, height);
	}

	public static int ivsDeinit() {
		return native_ivs_deinit();
	}

	// 身份证识别
	public static String idcardRecognize(byte[] argb, int width, int height, int left, int top, int right, int bottom) {
		return (String) native_idcard_recognize(argb, width, height, left, top, right, bottom);
	}

	public static int stfaceInit() {
		return native_stface_init();
	}

	public static FaceImageObject[] stfaceProcess(byte[] rgbadata, int width, int height) {
		return (FaceImageObject[]) native_stface_process(rgbadata, width, height);
	}

	public static int stfaceDeinit() {
		return native_stface_deinit();
	}

	private static native int native_ivs_init(int width, int height);
	private static native int native_ivs_setup(int mode, int[] regions, int[] params);
	private static native int native_ivs_process(byte[] bytes, int width, int height);
	private static native int native_ivs_deinit();
	private static native Object native_lpr_process(byte[] argb, int width, int height, int left, int top, int right, int bot);
	private static native Object native_buildLicensePlate(byte[] argb, int width, int height, String captureTime, int iCarNumber, String sCustomOsdContent);
	private static native Object native_idcard_recognize(byte[] argb, int width, int height, int left, int top, int right, int bot);
	private static native int native_stface_init();
	private static native Object native_stface_process(byte[] rgbadata, int width, int height);
	private static native int native_stface_deinit();
}
