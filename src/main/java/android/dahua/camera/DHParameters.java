/*
 * Holds camera settings as one string-to-string map that can be flattened to "k=v;k=v" text and
 * parsed back, which is also the only form it takes in a Parcel. Typed getters and setters turn
 * sizes written as "WxH", comma lists, integers, booleans and Camera.Area lists into that text and
 * back, so every value ends up stored as a string in the same map. The text setter rejects keys or
 * values that contain '=', ';' or '\0', which keeps the flattened form parseable. The area and
 * integer-list parsers return null for missing or empty input instead of an empty list.
 */
package android.dahua.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.lamy.utils.LamyLog;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class DHParameters implements Parcelable {
	public static String TAG = "DHParameters";
	/**
	 * The only state; flatten, unflatten, the Parcel methods and all typed accessors read or
	 * replace this map.
	 */
	private HashMap<String, String> mMap = new HashMap<String, String>();

	public static final String TRUE = "true";

	public static final String FALSE = "false";

	public static final String KEY_PREVIEW_SIZE = "preview-size";

	public static final String KEY_PICTURE_SIZE = "picture-size";

	public static final String KEY_PICTURE_FORMAT = "picture-format";

	public static final String KEY_JPEG_QUALITY = "jpeg-quality";

	public static final String KEY_ZOOM = "zoom";

	public static final String KEY_MAX_ZOOM = "max-zoom";

	public static final String KEY_ZOOM_RATIOS = "zoom-ratios";

	public static final String KEY_ZOOM_SUPPORTED = "zoom-supported";

	public static final String KEY_FLASH_MODE = "flash-mode";

	public static final String KEY_FOCUS_MODE = "focus-mode";

	public static final String KEY_FOCUS_AREAS = "focus-areas";

	public static final String KEY_MAX_NUM_FOCUS_AREAS = "max-num-focus-areas";

	public static final String KEY_AUTO_EXPOSURE_LOCK_SUPPORTED = "auto-exposure-lock-supported";

	public static final String KEY_AUTO_WHITEBALANCE_LOCK_SUPPORTED = "auto-whitebalance-lock-supported";

	public static final String KEY_METERING_AREAS = "metering-areas";

	public static final String KEY_MAX_NUM_METERING_AREAS = "max-num-metering-areas";

	public static final String KEY_EXPOSURE = "key_exposure";

	public static final String KEY_ISO = "iso";

	public static final String KEY_PLAY_SOUNDS = "play-sounds";
	public static final String PLAY_SOUNDS_ON = "on";
	public static final String PLAY_SOUNDS_OFF = "off";

	public static final String KEY_BRIGHTNESS_LED = "brightness-led";
	public static final String BRIGHNESS_LED_ON = "on";
	public static final String BRIGHNESS_LED_OFF = "off";

	public static final String KEY_DISPLAY_ORIENTATION = "display-orientation";

	public static final String KEY_VIDEO_RECORD_TIME = "record-time";

	// 录像码率
	public static final String KEY_VIDEO_BITRATE = "video-bitrate";

	public static final String KEY_VIDEO_STREEM_ENDCODE = "video-streem-endcode";

	public static final String KEY_VIDEO_FACE_DETECTION = "video-face-detection";

	public static final String KEY_VIDEO_FRAMERATE = "video-frame-rate";

	public static final String KEY_VIDEO_QUALITY = "video-quality";

	public static final String KEY_MAX_NUM_DETECTED_FACES_HW = "max-num-detected-faces-hw";

	public static final String KEY_MAX_NUM_DETECTED_FACES_SW = "max-num-detected-faces-sw";

	public static final String KEY_WHITE_BALANCE = "whitebalance";

	public static final String KEY_SCENE_MODE = "scene-mode";

	public static final String KEY_VIDEO_MP4_RECORD_TIME = "mp4_record_time";

	public static final String KEY_FOCUS_ENABLE = "focus-enable";

	public static final String KEY_CUSTOM_OSD = "custom-osd";

	public static final String KEY_WDR = "wdr";

	// Values for scene mode settings.
	public static final String SCENE_MODE_AUTO = "auto";

	public static final String SCENE_MODE_ACTION = "action";

	public static final String SCENE_MODE_PORTRAIT = "portrait";

	public static final String SCENE_MODE_LANDSCAPE = "landscape";

	public static final String SCENE_MODE_NIGHT = "night";

	public static final String SCENE_MODE_NIGHT_PORTRAIT = "night-portrait";

	public static final String SCENE_MODE_THEATRE = "theatre";

	public static final String SCENE_MODE_BEACH = "beach";

	public static final String SCENE_MODE_SNOW = "snow";

	public static final String SCENE_MODE_SUNSET = "sunset";

	public static final String SCENE_MODE_STEADYPHOTO = "steadyphoto";

	public static final String SCENE_MODE_FIREWORKS = "fireworks";

	public static final String SCENE_MODE_SPORTS = "sports";

	public static final String SCENE_MODE_PARTY = "party";

	public static final String SCENE_MODE_CANDLELIGHT = "candlelight";

	public static final String SCENE_MODE_BARCODE = "barcode";

	public static final String SCENE_MODE_HDR = "hdr";

	public static final String WDR_LOW = "low";
	public static final String WDR_MID = "mid";

	public static final String WDR_HIGH = "high";

	public static final String WDR_NONE = "none";

	// Values for flash mode settings.
	public static final String FLASH_MODE_OFF = "off";

	public static final String FLASH_MODE_AUTO = "auto";

	public static final String FLASH_MODE_ON = "on";
	
	/**
	 * Returns null rather than an empty set when nothing is stored; otherwise it returns the map's
	 * live key view, so removing a key from it removes that setting.
	 */
	public Set<String> getParametersKeys() {
		if (mMap == null || mMap.isEmpty()) {
			return null;
		}
		return mMap.keySet();
	}

	/**
	 * Appended to a key to name the entry that lists its supported values, for example
	 * "focus-mode" becomes "focus-mode-values".
	 */
	public static final String SUPPORTED_VALUES_SUFFIX = "-values";

	/**
	 * Create an empty parameters
	 */
	public DHParameters() {
	}

	/**
	 * Create a parameter instance with a verify string
	 * 
	 * @param str
	 *            ,one parameter string, is the format k=v;k=v
	 */
	public DHParameters(String str) {
		this();
		unflatten(str);
	}

	/**
	 * Update item use String parameter
	 */
	public void set(String k, String v) {
		// '=' and ';' are the separators used by flatten, so a key holding either would split
		// wrongly on unflatten; the bad pair is logged and dropped.
		boolean iRet = (k.indexOf('=') == -1 && k.indexOf(';') == -1 && k
				.indexOf('\0') == -1);
		if (!iRet) {
			LamyLog.e(TAG, "Key \"" + k
					+ "\" contains invalid character (= or ; or \\0)");
			return;
		}
		iRet = (v.indexOf('=') == -1 && v.indexOf(';') == -1 && v.indexOf('\0') == -1);
		if (!iRet) {
			LamyLog.e(TAG, "Value \"" + v
					+ "\" contains invalid character (= or ; or \\0)");
			return;
		}
		mMap.put(k, v);
	}

	/**
	 * Update item use int parameter
	 */
	public void set(String k, int v) {
		// Integer text never contains '=', ';' or '\0', so this overload stores it without the
		// checks.
		mMap.put(k, Integer.toString(v));
	}

	/**
	 * Update item use bool parameter
	 */
	public void set(String k, Boolean v) {
		if (v == true) {
			set(k, TRUE);
		} else {
			set(k, FALSE);
		}
	}

	/**
	 * Check whether a parameter key exists
	 */
	public boolean containKey(String key) {
		// Walks every stored key and compares each with equals, so the result matches a direct map
		// lookup but costs a linear scan.
		boolean bRet = false;
		Set<String> keyGset = mMap.keySet();
		Iterator<String> gIt = keyGset.iterator();
		String keyG = null;
		while (gIt.hasNext()) {
			keyG = gIt.next();
			if (keyG.equals(key)) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/**
	 * Transform parameters to string
	 * 
	 * @return String
	 */
	public String flatten() {
		StringBuilder sb = new StringBuilder();
		Set<String> keySet = mMap.keySet();
		Iterator<String> it = keySet.iterator();
		String mapKey = null;
		while (it.hasNext()) {
			mapKey = it.next();
			// Order follows HashMap iteration, so the text for the same settings is not in a fixed
			// order; unflatten does not depend on order.
			sb.append(mapKey + "=" + mMap.get(mapKey) + ";");
		}
		// Drops the trailing ';' left by the loop; an empty map yields "". For example zoom=2 and
		// iso=100 give "zoom=2;iso=100" or "iso=100;zoom=2".
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * transfer format string to hash map
	 * 
	 * @param str
	 *            string(such a "1=1;2=2;3=5")
	 */
	public void unflatten(String str) {
		// The map is cleared first, so the text replaces all settings rather than merging with
		// them.
		mMap.clear();

		// token=; 隔开
		StringTokenizer tokenizer = new StringTokenizer(str, ";");
		while (tokenizer.hasMoreElements()) {
			// kv=1
			String kv = tokenizer.nextToken();

			// 以='='左边为key,右边为value存入map
			int pos = kv.indexOf('=');
			if (pos == -1) {
				continue;
			}
			String k = kv.substring(0, pos);
			String v = kv.substring(pos + 1);
			mMap.put(k, v);
		}
	}

	/**
	 * Get a parameter use key
	 * 
	 * @param key
	 * @return value
	 */
	public String get(String key) {
		return mMap.get(key);
	}

	// get an Interger use key
	public int getInt(String key) {
		// A missing key passes null to parseInt, which throws NumberFormatException, as does
		// non-numeric text.
		return Integer.parseInt(mMap.get(key));
	}

	private int getInt(String key, int defaultVal) {
		try {
			// A missing key or non-numeric text falls back to the default, because parseInt
			// reports both with NumberFormatException.
			return Integer.parseInt(mMap.get(key));
		} catch (NumberFormatException e) {
			return defaultVal;
		}
	}

	// get an boolean use key
	public boolean getBoolean(String key) {
		// Only the exact text "true" counts as true; a missing key or any other value gives false.
		return TRUE.equals(mMap.get(key));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (dest != null) {
			// The whole state is sent as the single flattened string, and createFromParcel below
			// rebuilds the map with unflatten.
			dest.writeString(flatten());
		}
	}

	public static final Parcelable.Creator<DHParameters> CREATOR = new Creator<DHParameters>() {

		@Override
		public DHParameters[] newArray(int size) {
			return new DHParameters[size];
		}

		@Override
		public DHParameters createFromParcel(Parcel source) {
			DHParameters params = new DHParameters();
			params.unflatten(source.readString());
			return params;
		}

	};

	/**
	 * Gets the current preview size in pixels.
	 * 
	 * @return a Size object with the width and height setting
	 */
	public Size getPreviewSize() {
		return strToSize(get(KEY_PREVIEW_SIZE));
	}

	private Size strToSize(String str) {
		if (str == null)
			return null;
		// Splits at the first 'x', so "640x480" gives width 640 and height 480; text without 'x'
		// is logged and gives null, while non-numeric parts throw NumberFormatException.
		int pos = str.indexOf('x');
		if (pos != -1) {
			String width = str.substring(0, pos);
			String height = str.substring(pos + 1);
			return new Size(Integer.parseInt(width), Integer.parseInt(height));
		}
		LamyLog.e(TAG, "Invalid size parameter string=" + str);
		return null;
	}

	/**
	 * Sets the dimensions for preview pictures.
	 */
	public void setPreviewSize(int width, int height) {
		// Stored in the "WxH" form that strToSize parses back.
		String v = Integer.toString(width) + "x" + Integer.toString(height);
		set(KEY_PREVIEW_SIZE, v);
	}

	/**
	 * Sets the dimensions for pictures.
	 */
	public void setPictureSize(int width, int height) {
		String v = Integer.toString(width) + "x" + Integer.toString(height);
		set(KEY_PICTURE_SIZE, v);
	}

	/**
	 * Returns the dimension setting for pictures.
	 */
	public Size getPictureSize() {
		return strToSize(get(KEY_PICTURE_SIZE));
	}

	public int getZoom() {
		// Gives 0 when zoom is unset or not a number.
		return getInt(KEY_ZOOM, 0);
	}

	public void setZoom(int value) {
		set(KEY_ZOOM, value);
	}

	public boolean isZoomSupported() {
		return TRUE.equals(get(KEY_ZOOM_SUPPORTED));
	}

	public int getMaxNumFocusAreas() {
		return getInt(KEY_MAX_NUM_FOCUS_AREAS, 0);
	}

	public List<String> getSupportedFocusModes() {
		// Reads the "focus-mode-values" entry written by setSupportedFocusModes.
		return split(get(KEY_FOCUS_MODE + SUPPORTED_VALUES_SUFFIX));
	}

	private ArrayList<String> split(String str) {
		if (str == null)
			return null;
		// Empty pieces are skipped, so "a,,b" gives [a, b]; an empty string gives an empty list,
		// while a missing key gives null.
		StringTokenizer tok = new StringTokenizer(str, ",");
		ArrayList<String> substrs = new ArrayList<String>();
		while (tok.hasMoreElements()) {
			substrs.add(tok.nextToken());
		}
		return substrs;
	}

	private String listToString(List<String> list) {
		// Joins with commas and returns "" for a null list. A result that is still empty counts as
		// the first element, so ["", "a"] gives "a". The joined text still goes through
		// set(String, String), which drops it if any mode contains '=' or ';'.
		String str = "";
		if (list != null)
			for (String s : list) {
				if (TextUtils.isEmpty(str))
					str = s;
				else
					str = str + "," + s;
			}
		return str;
	}

	public void setSupportedFocusModes(List<String> modes) {
		set(KEY_FOCUS_MODE + SUPPORTED_VALUES_SUFFIX, listToString(modes));
	}

	public boolean isAutoExposureLockSupported() {
		return TRUE.equals(get(KEY_AUTO_EXPOSURE_LOCK_SUPPORTED));
	}

	public boolean isAutoWhiteBalanceLockSupported() {
		return TRUE.equals(get(KEY_AUTO_WHITEBALANCE_LOCK_SUPPORTED));
	}

	public String getFocusMode() {
		return get(KEY_FOCUS_MODE);
	}

	public void setFocusMode(String mode) {
		set(KEY_FOCUS_MODE, mode);
	}

	public void setFlashMode(String mode) {
		set(KEY_FLASH_MODE, mode);
	}

	public List<Camera.Area> getMeteringAreas() {
		return splitArea(get(KEY_METERING_AREAS));
	}

	/**
	 * A List argument selects the private area overload below, which encodes the areas as
	 * "(l,t,r,b,w)" groups.
	 */
	public void setMeteringAreas(List<Camera.Area> meteringAreas) {
		set(KEY_METERING_AREAS, meteringAreas);
	}

	public void setFocusAreas(List<Camera.Area> focusAreas) {
		set(KEY_FOCUS_AREAS, focusAreas);
	}

	public List<Camera.Area> getFocusAreas() {
		return splitArea(get(KEY_FOCUS_AREAS));
	}

	private ArrayList<Integer> splitInt(String str) {
		if (str == null)
			return null;

		// Empty pieces become empty strings here, so text such as "1,,2" makes parseInt throw;
		// when no number is parsed, null is returned in place of an empty list.
		TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
		splitter.setString(str);
		ArrayList<Integer> substrs = new ArrayList<Integer>();
		for (String s : splitter) {
			substrs.add(Integer.parseInt(s));
		}
		if (substrs.size() == 0)
			return null;
		return substrs;
	}

	/**
	 * Fills output from index 0 in order. More numbers than slots throw
	 * ArrayIndexOutOfBoundsException, and slots past the last number keep whatever they held
	 * before.
	 */
	private void splitInt(String str, int[] output) {
		if (str == null) {
			return;
		}
		StringTokenizer tokenizer = new StringTokenizer(str, ",");
		int i = 0;
		while (tokenizer.hasMoreElements()) {
			String token = tokenizer.nextToken();
			output[i] = Integer.parseInt(token);
			++i;
		}
	}

	private ArrayList<Camera.Area> splitArea(String str) {
		// The text must start with '(' and end with ')'; anything else, including null or "", is
		// logged and gives null.
		if (str == null || str.length() == 0 || str.charAt(0) != '(' || str.charAt(str.length() - 1) != ')') {
			LamyLog.e(TAG, "Invalid area string=" + str);
			return null;
		}

		ArrayList<Camera.Area> result = new ArrayList<Camera.Area>();
		// One five-slot buffer, holding left, top, right, bottom and weight, is reused for every
		// group.
		int[] parsed = new int[5];
		int end = -1;
		int start = 1;
		do {
			// For "(1,2,3,4,5),(6,7,8,9,10)" the first pass finds "),(" at 10, parses the
			// substring from 1 to 10 ("1,2,3,4,5") and moves start to 13. The second pass finds no
			// separator, so end is 23, the final ')', and "6,7,8,9,10" is parsed; the loop stops
			// because end is the last index.
			end = str.indexOf("),(", start);
			if (end == -1)
				end = str.length() - 1;
			splitInt(str.substring(start, end), parsed);
			Rect rect = new Rect(parsed[0], parsed[1], parsed[2], parsed[3]);
			result.add(new Camera.Area(rect, parsed[4]));
			start = end + 3;
		} while (end != str.length() - 1);

		if (result.size() == 0)
			return null;
		else if (result.size() == 1) {
			Camera.Area area = result.get(0);
			Rect rect = area.rect;
			if (rect.left == 0 && rect.top == 0 && rect.right == 0
					&& rect.bottom == 0 && area.weight == 0)
				return null;
		}

		return result;
	}

	public List<Integer> getZoomRatios() {
		// Null when no ratios are stored or the stored text is empty.
		return splitInt(get(KEY_ZOOM_RATIOS));
	}

	/**
	 * Only the hardware face-count key is written and read by this pair of methods.
	 */
	public void setMaxNumDetectedFaces(int max) {
		set(KEY_MAX_NUM_DETECTED_FACES_HW, max);
	}

	public int getMaxNumDetectedFaces() {
		return getInt(KEY_MAX_NUM_DETECTED_FACES_HW, 0);
	}

	private void set(String key, List<Camera.Area> areas) {
		// A null list is stored as the all-zero marker so that splitArea returns null for it. An
		// empty list is stored as "", which splitArea logs and returns as null.
		if (areas == null) {
			set(key, "(0,0,0,0,0)");
		} else {
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < areas.size(); i++) {
				Camera.Area area = areas.get(i);
				Rect rect = area.rect;
				buffer.append('(');
				buffer.append(rect.left);
				buffer.append(',');
				buffer.append(rect.top);
				buffer.append(',');
				buffer.append(rect.right);
				buffer.append(',');
				buffer.append(rect.bottom);
				buffer.append(',');
				buffer.append(area.weight);
				buffer.append(')');
				// Groups are joined by a bare ',', giving "(l,t,r,b,w),(l,t,r,b,w)", the form
				// splitArea looks for by searching for "),(".
				if (i != areas.size() - 1)
					buffer.append(',');
			}
			set(key, buffer.toString());
		}
	}

	/**
	 * Image size (width and height dimensions).
	 */
	public class Size {
		/**
		 * An inner, non-static class, so each Size is created from a DHParameters instance, as
		 * strToSize does.
		 */
		public Size(int w, int h) {
			width = w;
			height = h;
		}

		/**
		 * Compare this Size object to another object.
		 * <p>
		 * If <code>obj</code> is an instance of Size and has the same width and
		 * height as this object, then this method returns true. Otherwise, it
		 * returns false.
		 * 
		 * @param obj
		 *            The object to compare this Size with.
		 * @return true if the width and height of <code>obj</code> is the same
		 *         as those of this Size. false otherwise.
		 */
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Size)) {
				return false;
			}
			Size s = (Size) obj;
			return width == s.width && height == s.height;
		}

		@Override
		public int hashCode() {
			// Equal sizes give equal hashes, which keeps it consistent with equals; for example
			// 640x480 gives 640 * 32713 + 480 = 20936800.
			return width * 32713 + height;
		}

		/** width of the picture */
		public int width;
		/** height of the picture */
		public int height;
	}
}
