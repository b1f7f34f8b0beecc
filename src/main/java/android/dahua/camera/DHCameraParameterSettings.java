/*
 * Reads, checks and writes video recording preferences stored through DHCameraSettings. Lists of
 * allowed values exist only for camera 0 on a device whose Build.MODEL is exactly H8; for any
 * other camera or model the getters return null and the setters return false. The size, bit-rate,
 * compression and packet-time getters read the stored value and check it against its list. When
 * the value is not listed, they write a default back through the paired setter and return it, so a
 * bad stored value is repaired on the next read. Setters accept only listed strings and turn them
 * into the stored form: split size and frame rate, a 1-based index, or the string itself.
 */
package android.dahua.camera;

import android.content.ContentResolver;
import android.lamy.utils.LamyLog;
import android.os.Build;
import android.text.TextUtils;

/**
 * 这里的参数都是在DHCameraSettings中
 */
public class DHCameraParameterSettings {

	private static String TAG = DHCameraParameterSettings.class.getSimpleName();

	/**
	 * Entries have the form resolution@framerate. getVideoSize and setVideoSize rely on the '@'
	 * separator, and every entry has one, so any supported size can be split.
	 */
	private static String[] H8_MAIN_VIDEO_SIZES = {
			"2560x1440@30",
			"1920x1080@60",
			"1920x1080@30",
			"1280x720@60",
			"1280x720@30",
			"864x480@30", };

	/**
	 * Must itself appear in H8_MAIN_VIDEO_SIZES, because getVideoSize stores it through
	 * setVideoSize, which rejects sizes that are not listed.
	 */
	private static String H8_MAIN_VIDEO_SIZE_DEFAULT = "1280x720@30";
	/**
	 * 分别存储为1,2,3
	 */
	private static String[] H8_MAIN_VIDO_BIT_RATES = { "High", "Middle", "Low" };
	/**
	 * Order matters: setVideoFormat stores position plus one, so DAV is stored as 1 and MP4 as 2.
	 */
	private static String[] H8_MAIN_VIDEO_FORMAT = { "DAV", "MP4" };
	private static String[] H8_MAIN_VIDEO_COMPRESSION = { "H.264", "H.265" };
	/**
	 * getVideoPacketTime compares the decimal string of the stored int with these entries, so they
	 * must have no leading zeros or spaces.
	 */
	private static String[] H8_MAIN_VIDO_PACKET_TIMES = { "5", "10", "20", "30" };

	private static String[] H8_SUB_VIDEO_SIZES = { "1280x720", "864x480", };

	private static boolean checkDevices(String type) {
		if (TextUtils.equals(Build.MODEL, type)) {
			return true;
		}
		return false;
	}

	/**
	 * False for a null or empty list and for a null or empty value; otherwise it needs an exact,
	 * case-sensitive TextUtils.equals match, so "h.264" is rejected.
	 */
	private static boolean isSupported(String value, String[] supportValues) {
		if (null != supportValues) {
			if (supportValues.length > 0 && !TextUtils.isEmpty(value)) {
				for (String str : supportValues) {
					if (TextUtils.equals(str, value)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same rules as isSupported, but it returns the first matching position or -1; callers turn
	 * that position into a stored 1-based index.
	 */
	private static int checkSupported(String value, String[] supportValues) {
		int INDEX_NOTFOUND = -1;
		if (null != supportValues) {
			if (supportValues.length > 0 && !TextUtils.isEmpty(value)) {
				for (int index = 0; index < supportValues.length; index++) {
					if (TextUtils.equals(supportValues[index], value)) {
						return index;
					}
				}
			}
		}
		return INDEX_NOTFOUND;
	}

	public static String[] getVideoSupportSize(int camera) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				return H8_MAIN_VIDEO_SIZES;
			}
		}
		return null;
	}

	public static String getVideoSize(ContentResolver resolver, int camera) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				// Resolution and frame rate are stored under separate keys and joined here.
				// Example: stored 1920x1080 with a frame rate for which checkVideoFrameRate
				// returns 60 gives 1920x1080@60, which is listed and returned; 864x480@60 is not
				// listed, so the default 1280x720@30 is written back and returned.
				String videoResource = DHCameraSettings.getString(resolver, camera, "pref_video_quality_key", "1280x720");
				String frameRate = DHCameraSettings.getString(resolver, camera, "list_preferenc_framerate_settings_key",String.valueOf(25));
				// Integer.parseInt throws NumberFormatException if the stored frame-rate text is
				// not a plain integer, and nothing here catches it.
				videoResource = videoResource + "@"+ DHParametersUtils.checkVideoFrameRate(videoResource,Integer.parseInt(frameRate));
				LamyLog.d(TAG, "getVideoSize--:" + videoResource);
				if (isSupported(videoResource, H8_MAIN_VIDEO_SIZES)) {
					return videoResource;
				} else {
					setVideoSize(resolver, camera, H8_MAIN_VIDEO_SIZE_DEFAULT);
					return H8_MAIN_VIDEO_SIZE_DEFAULT;
				}
			}
		}
		return null;
	}

	public static boolean setVideoSize(ContentResolver resolver, int camera, String size) {
		LamyLog.d(TAG, "setVideoSize:" + size);
		if (camera == 0) {
			if (checkDevices("H8")) {
				if (isSupported(size, H8_MAIN_VIDEO_SIZES)) {
					// Example: in 1920x1080@30 the '@' sits at index 9, so 1920x1080 goes to the
					// quality key and 30 to the frame-rate key.
					int index = size.indexOf('@');
					if (index != -1) {
						String size_ = size.substring(0, index);
						String frameRate = size.substring(index + 1);
						DHCameraSettings.putString(resolver, camera, "pref_video_quality_key", size_);
						DHCameraSettings.putString(resolver, camera, "list_preferenc_framerate_settings_key", frameRate);
						return true;
					}
				} else {
					LamyLog.d(TAG, "setVideoSize:" + size + " don't support");
				}
			}
		}
		return false;
	}

	public static String[] getVideoBitRateSupport(int camera) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				return H8_MAIN_VIDO_BIT_RATES;
			}
		}
		return null;
	}

	public static String getVideoBitRate(ContentResolver resolver, int camera) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				long index = DHCameraSettings.getLong(resolver, camera, "pref_camera_video_encoding_stream", 1L);
				LamyLog.d(TAG, "getVideoBitRate:" + index);
				// Stored values run from 1 to 3, and the decrement turns them into array
				// positions. Example: stored 2 gives index 1, Middle; stored 0 or 4 falls outside
				// 0..2, so High is written back (as 1) and returned.
				index--;
				if (index < H8_MAIN_VIDO_BIT_RATES.length && index >= 0) {
					return H8_MAIN_VIDO_BIT_RATES[(int) index];
				} else {
					setVideoBitRate(resolver, camera, H8_MAIN_VIDO_BIT_RATES[0]);
					return H8_MAIN_VIDO_BIT_RATES[0];
				}
			}
		}
		return null;
	}

	public static boolean setVideoBitRate(ContentResolver resolver, int camera, String bitRate) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				int index = checkSupported(bitRate, H8_MAIN_VIDO_BIT_RATES);
				if (index >= 0) {
					// Example: Low sits at position 2 and is stored as 3.
					DHCameraSettings.putLong(resolver, camera, "pref_camera_video_encoding_stream", index + 1);
					return true;
				} else {
					LamyLog.d(TAG, "setVideoBitRate " + bitRate + " not support");
				}
			}
		}
		return false;
	}

	/**
	 * 获取支持的格式
	 * 
	 * @param camera
	 * @return
	 */

	public static String[] getVideoFormatSupprot(int camera) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				return H8_MAIN_VIDEO_FORMAT;
			}
		}
		return null;
	}

	public static String getVideoFormat(ContentResolver resolver, int camera) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				int index = DHCameraSettings.getInt(resolver, "pref_camera_video_file_type", 1);
				LamyLog.d(TAG, "getVideoFormat--:" + index);
				// Only a stored 1 reads as DAV; any other stored number, including out-of-range
				// ones, reads back as MP4 and is not rewritten.
				return (index == 1) ? H8_MAIN_VIDEO_FORMAT[0]
						: H8_MAIN_VIDEO_FORMAT[1];
			}
		}
		return null;
	}

	public static boolean setVideoFormat(ContentResolver resolver, int camera,
			String format) {

		if (camera == 0) {
			if (checkDevices("H8")) {
				int index = checkSupported(format, H8_MAIN_VIDEO_FORMAT);
				if (index >= 0) {
					index++;
					DHCameraSettings.putInt(resolver, "pref_camera_video_file_type", index);
					return true;
				} else {
					LamyLog.d(TAG, "setVideoFormat:" + format + " not support");
				}
			}
		}
		return false;
	}

	public static String[] getVideoCompressionSupport(int camera) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				return H8_MAIN_VIDEO_COMPRESSION;
			}
		}

		return null;
	}

	public static String getVideoCompression(ContentResolver resolver, int camera) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				String compress = DHCameraSettings.getString(resolver,
						"pref_camera_video_record_compression_key", "H.264");
				LamyLog.d(TAG, "getVideoCompression :" + compress);
				// Text that is not listed is replaced with H.264 in storage, and H.264 is
				// returned.
				if (isSupported(compress, H8_MAIN_VIDEO_COMPRESSION)) {
					return compress;
				} else {
					setVideoCompression(resolver, camera, "H.264");
					return "H.264";
				}
			}
		}
		return null;
	}

	public static boolean setVideoCompression(ContentResolver resolver,
			int camera, String compress) {

		if (camera == 0) {
			if (checkDevices("H8")) {
				if (isSupported(compress, H8_MAIN_VIDEO_COMPRESSION)) {
					DHCameraSettings
							.putString(resolver, camera,
									"pref_camera_video_record_compression_key",
									compress);
					return true;
				} else {
					LamyLog.d(TAG, "setVideoCompression :" + compress + " not support");
				}
			}
		}
		return false;
	}

	public static String[] getVideoPacketTimeSupport(int camera) {

		if (camera == 0) {
			if (checkDevices("H8")) {
				return H8_MAIN_VIDO_PACKET_TIMES;
			}
		}
		return null;
	}

	public static String getVideoPacketTime(ContentResolver resolver, int camera) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				// Read as an int with a default of 10 and compared as its decimal string; a value
				// that is not listed, such as 15, is overwritten with 10.
				int fileTime = DHCameraSettings.getInt(resolver, "pref_camera_video_file_time", 10);
				
				if (isSupported(String.valueOf(fileTime), H8_MAIN_VIDO_PACKET_TIMES)) {
					return String.valueOf(fileTime);
				} else {
					setVideoPacketTime(resolver, camera, String.valueOf(10));
					return String.valueOf(10);
				}
			}
		}
		return null;
	}

	public static boolean setVideoPacketTime(ContentResolver resolver,
			int camera, String time) {
		if (camera == 0) {
			if (checkDevices("H8")) {
				if (isSupported(time, H8_MAIN_VIDO_PACKET_TIMES)) {
					DHCameraSettings.putString(resolver,
							"pref_camera_video_file_time", time);
					return true;
				} else {
					LamyLog.d(TAG, "setVideoPacketTime :" + time + " not support");
				}
			}
		}
		return false;
	}

	public static String[] getVideoFrameRateSupport(int camera) {
		return null;
	}

	public static String getVideoFrameRate(ContentResolver resolver, int camera) {
		return null;
	}

	public static boolean setVideoFrameRate(ContentResolver resolver,
			int camera, String frameRate) {
		return false;
	}

}
