/*
 * Holds the camera and recording presets, plus one method that adjusts a frame rate. Resolutions
 * are "WIDTHxHEIGHT" strings, frame-rate lists are arrays of decimal strings, and bitrates are
 * long values. checkVideoFrameRate reshapes a requested frame rate according to Build.MODEL and
 * the chosen video size. No state is shared between calls, and no call order is needed. Several
 * constants are built from others (the defaults and the frame-rate arrays), so editing a base
 * constant also moves the values derived from it.
 */
package android.dahua.camera;

import android.os.Build;
import android.text.TextUtils;

/**
 * Every member is static, so callers read the presets and call checkVideoFrameRate without an
 * instance.
 */
public class DHParametersUtils {

	/**
	 * The preview size has the same value as the VGA picture size and the VGA video quality, but
	 * it is a separate constant, so changing one leaves the others alone.
	 */
	public static final String CAMERA_PREVIEW_SIZE = "640x480";

	// camera picture size
	public static final String CAMERA_PICTURE_SIZE_8M = "3264x2448";
	/**
	 * Each picture size keeps a 4:3 ratio; for example, 2592 / 1944 = 1.333.
	 */
	public static final String CAMERA_PICTURE_SIZE_5M = "2592x1944";
	public static final String CAMERA_PICTURE_SIZE_3M = "2048x1536";
	public static final String CAMERA_PICTURE_SIZE_1_3M = "1280x960";
	public static final String CAMERA_PICTURE_SIZEVGA = "640x480";

	// Defines resolution of camera video mode
	public static final String VIDEO_QUALITY_FRONT_2K = "2560x1440";
	/**
	 * checkVideoFrameRate compares these exact strings with equals, so a size passed in a
	 * different format, such as "1920X1080", matches no rule.
	 */
	public static final String VIDEO_QUALITY_FRONT_1080P = "1920x1080";
	public static final String VIDEO_QUALITY_FRONT_720P = "1280x720";
	public static final String VIDEO_QUALITY_FRONT_WVGA = "864x480";
	public static final String VIDEO_QUALITY_FRONT_D1 = "720x576";
	public static final String VIDEO_QUALITY_FRONT_VGA = "640x480";
	public static final String VIDEO_QUALITY_FRONT_CIF = "352x288";
	public static final String VIDEO_QUALITY_FRONT_QVGA = "320x240";
	/**
	 * The default is an alias of the 720P string, and the sub-stream default further down aliases
	 * the same value.
	 */
	public static final String VIDEO_QUALITY_FRONT_DEFAULT = VIDEO_QUALITY_FRONT_720P;

	// Defines the video frame rates of camera video mode.
	public static final int VIDEO_FRAME_RATE_30 = 30;
	public static final int VIDEO_FRAME_RATE_25 = 25;
	public static final int VIDEO_FRAME_RATE_24 = 24;
	public static final int VIDEO_FRAME_RATE_20 = 20;
	public static final int VIDEO_FRAME_RATE_15 = 15;
	public static final int VIDEO_FRAME_RATE_10 = 10;
	public static final int VIDEO_FRAME_RATE_5 = 5;
	/**
	 * The arrays below take their "25" entry from this default, so changing it changes those
	 * entries too.
	 */
	public static final int VIDEO_FRAME_RATE_DEFAULT = VIDEO_FRAME_RATE_25;
	/**
	 * The arrays are not final, so their contents are whatever was last assigned; each lists rates
	 * from highest to lowest as strings, here "30", "25", "20", "15", "10", "5".
	 */
	public static String[] VIDEO_FRAME_ARRAY_MAX = {String.valueOf(VIDEO_FRAME_RATE_30),
		String.valueOf(VIDEO_FRAME_RATE_DEFAULT),
		String.valueOf(VIDEO_FRAME_RATE_20),
		String.valueOf(VIDEO_FRAME_RATE_15),
		String.valueOf(VIDEO_FRAME_RATE_10),
		String.valueOf(VIDEO_FRAME_RATE_5)
	};

	/**
	 * The three middle rates of the full list: "25", "20", "15".
	 */
	public static String[] VIDEO_FRAME_ARRAY_MIN = {String.valueOf(VIDEO_FRAME_RATE_DEFAULT),
		String.valueOf(VIDEO_FRAME_RATE_20),
		String.valueOf(VIDEO_FRAME_RATE_15)
	};


	/**
	 * Starts at 20 instead of 25: "20", "15", "10", "5".
	 */
	public static String[] VIDEO_FRAME_20ARRAY_MIN = {String.valueOf(VIDEO_FRAME_RATE_20),
		String.valueOf(VIDEO_FRAME_RATE_15),
		String.valueOf(VIDEO_FRAME_RATE_10),
		String.valueOf(VIDEO_FRAME_RATE_5)
	};

	/**
	 * Holds the same six values as VIDEO_FRAME_ARRAY_MAX, but it is a separate array object, so
	 * changing an entry in one does not affect the other.
	 */
	public static String[] EXT_VIDEO_FRAME_ARRAY_MAX = {String.valueOf(VIDEO_FRAME_RATE_30),
		String.valueOf(VIDEO_FRAME_RATE_DEFAULT),
		String.valueOf(VIDEO_FRAME_RATE_20),
		String.valueOf(VIDEO_FRAME_RATE_15),
		String.valueOf(VIDEO_FRAME_RATE_10),
		String.valueOf(VIDEO_FRAME_RATE_5)
	};

	/**
	 * Four entries from 30 down to 15; Java accepts the trailing comma after the last one.
	 */
	public static String[] VIDEO_SUB_FRAME_ARRAY = {String.valueOf(VIDEO_FRAME_RATE_30),
		String.valueOf(VIDEO_FRAME_RATE_DEFAULT),
		String.valueOf(VIDEO_FRAME_RATE_20),
		String.valueOf(VIDEO_FRAME_RATE_15),
	};

	/**
	 * Only the two lowest sub-stream rates, "20" and "15".
	 */
	public static String[] VIDEO_SUB_FRAME_ARRAY_MIN = {
		String.valueOf(VIDEO_FRAME_RATE_20),
		String.valueOf(VIDEO_FRAME_RATE_15)
	};

	// Defines video encode bit rate
	public static final long VIDEO_BITRATE_16M = 16 * 1024;
	/**
	 * Values use 1024 per M step, so 14M is 14336; the unnumbered 16M above is 16384.
	 */
	public static final long VIDEO_BITRATE_14M = 14 * 1024;
	public static final long VIDEO_BITRATE_12M = 12 * 1024;
	public static final long VIDEO_BITRATE_10M = 10 * 1024;
	public static final long VIDEO_BITRATE_9M = 9 * 1024;
	public static final long VIDEO_BITRATE_8M = 8 * 1024;
	public static final long VIDEO_BITRATE_7M = 7 * 1024;
	public static final long VIDEO_BITRATE_6M = 6 * 1024;
	public static final long VIDEO_BITRATE_5M = 5 * 1024;
	public static final long VIDEO_BITRATE_4M = 4 * 1024;
	public static final long VIDEO_BITRATE_3M = 3 * 1024;
	public static final long VIDEO_BITRATE_2M = 2 * 1024;
	/**
	 * 1536 is 1.5 × 1024, written as a literal because the product is not an integer expression.
	 */
	public static final long VIDEO_BITRATE_1_5M = 1536;
	public static final long VIDEO_BITRATE_1M = 1024;
	/**
	 * Below 1024 the value equals the K figure, so 768K is 768, on the same 1024-per-M scale.
	 */
	public static final long VIDEO_BITRATE_768K = 768;
	public static final long VIDEO_BITRATE_512K = 512;
	public static final long VIDEO_BITRATE_384K = 384;
	public static final long VIDEO_BITRATE_256K = 256;
	public static final long VIDEO_BITRATE_128K = 128;
	public static final long VIDEO_BITRATE_64K = 64;
	/**
	 * The default equals VIDEO_BITRATE_8M by value but is written separately, so editing
	 * VIDEO_BITRATE_8M leaves the default at 8192.
	 */
	public static final long VIDEO_BITRATE_DEFAULT = 8 * 1024;

	/**
	 * Lowercase mode strings for constant and variable bitrate streams.
	 */
	public static final String VIDEO_STREAM_CBR = "cbr";
	public static final String VIDEO_STREAM_VBR = "vbr";

	/**
	 * The sub-stream defaults reuse the main stream's defaults, so they follow any change to
	 * VIDEO_QUALITY_FRONT_720P, VIDEO_FRAME_RATE_DEFAULT or VIDEO_BITRATE_DEFAULT.
	 */
	public static final String VIDEO_SUB_QUALITY_FRONT_DEFAULT = VIDEO_QUALITY_FRONT_720P;
	public static final int VIDEO_SUB_FRAME_RATE_DEFAULT = VIDEO_FRAME_RATE_DEFAULT;
	public static final long VIDEO_SUB_BITRATE_DEFAULT = VIDEO_BITRATE_DEFAULT;

	private static long[] VIDEO_BITRATE_264_2K       = { VIDEO_BITRATE_16M, VIDEO_BITRATE_14M, VIDEO_BITRATE_12M};
	private static long[] VIDEO_BITRATE_264_1080P60FPS  = { VIDEO_BITRATE_14M, VIDEO_BITRATE_12M, VIDEO_BITRATE_10M};
	private static long[] VIDEO_BITRATE_264_1080P       = { VIDEO_BITRATE_12M, VIDEO_BITRATE_10M, VIDEO_BITRATE_8M};
	private static long[] VIDEO_BITRATE_264_720P60FPS   = { VIDEO_BITRATE_10M, VIDEO_BITRATE_8M, VIDEO_BITRATE_6M};
	private static long[] VIDEO_BITRATE_264_720P        = { VIDEO_BITRATE_7M, VIDEO_BITRATE_5M, VIDEO_BITRATE_3M};
	private static long[] VIDEO_BITRATE_264_WVGA		= { VIDEO_BITRATE_4M, VIDEO_BITRATE_3M, VIDEO_BITRATE_2M};

	private static long[] VIDEO_BITRATE_265_2K       = { VIDEO_BITRATE_9M, VIDEO_BITRATE_7M, VIDEO_BITRATE_5M};
	private static long[] VIDEO_BITRATE_265_1080P60FPS  = { VIDEO_BITRATE_9M, VIDEO_BITRATE_7M, VIDEO_BITRATE_5M};
	private static long[] VIDEO_BITRATE_265_1080P        = { VIDEO_BITRATE_8M, VIDEO_BITRATE_6M, VIDEO_BITRATE_4M};
	private static long[] VIDEO_BITRATE_265_720P60FPS   = { VIDEO_BITRATE_6M, VIDEO_BITRATE_5M, VIDEO_BITRATE_4M};
	private static long[] VIDEO_BITRATE_265_720P        = { VIDEO_BITRATE_5M, VIDEO_BITRATE_4M, VIDEO_BITRATE_2M};
	private static long[] VIDEO_BITRATE_265_WVGA		 = { VIDEO_BITRATE_3M, VIDEO_BITRATE_2M, VIDEO_BITRATE_1_5M};

	private static final int NOT_FOUND = -1;

	// Adjusts the requested frame rate to what the device model supports for the given video size.
	public static int checkVideoFrameRate(String videoSizeString, int desiredRate)
	{
		// Models are matched by exact string; TextUtils.equals returns false rather than throwing
		// if MODEL is null. Any other model skips both branches and gets desiredRate back
		// unchanged.
		if (TextUtils.equals(Build.MODEL, "H7") || TextUtils.equals(Build.MODEL, "MPT310"))
		{
			// The cap runs first, but the 1080p rule below overrides it, so 1080p on these models
			// always yields 25. For example, 60 becomes 30 and then 25, and 15 is raised to 25.
			if (desiredRate > VIDEO_FRAME_RATE_30)
			{
				desiredRate = VIDEO_FRAME_RATE_30;
			}

			// The constant is on the left, so a null size simply fails the match instead of
			// throwing.
			if (VIDEO_QUALITY_FRONT_1080P.equals(videoSizeString)) {
				desiredRate = VIDEO_FRAME_RATE_25;
			}
		}
		else if (TextUtils.equals(Build.MODEL, "H8"))
		{
			// On H8 the result is only ever 30 or 60: rates below 30 are raised to 30 and anything
			// above 30 becomes 60. For example, 25 becomes 30, 45 becomes 60, and 30 stays 30.
			if (desiredRate < VIDEO_FRAME_RATE_30)
			{
				desiredRate = VIDEO_FRAME_RATE_30;
			}

			// 30*2 = 60
			if (desiredRate > VIDEO_FRAME_RATE_30)
			{
				desiredRate = 60;
			}

			// This check runs last, so it overrides the 60 step; a request of 60 at "864x480"
			// returns 30.
			if (VIDEO_QUALITY_FRONT_WVGA.equals(videoSizeString))
			{
				desiredRate = VIDEO_FRAME_RATE_30;
			}
		}

		// Unmatched models get the caller's value back untouched, including zero or negative
		// values.
		return desiredRate;
	}
}
