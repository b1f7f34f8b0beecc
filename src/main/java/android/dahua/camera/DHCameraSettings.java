/*
 * Reads and writes named camera settings as text rows through a content provider, split into a
 * global Settings table and one table per camera (main and external), each picked by a content URI
 * built from a camera id. Typed getters and setters for int, long and boolean convert to and from
 * strings. The getters fall back to the caller's default when the row is missing, the query
 * returns no cursor, an SQLException is thrown or the text does not parse. On top of these,
 * helpers read resolution flags from a system property or from the stored external-camera id.
 * Other helpers keep per-camera record and stream state as bit masks in global keys, changed by
 * read-modify-write through getInt and putInt.
 */
package android.dahua.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.lamy.utils.LamyLog;
import android.net.Uri;
import android.os.SystemProperties;
import android.text.TextUtils;

public class DHCameraSettings {
	public static final String TAG = "DHCameraSettings";
	public static final String AUTHORITY = "DHCameraSettings";
	public static final String URL_STRING = "content://" + AUTHORITY + "/";
	private static final int NOT_FOUND = -1;
	/**
	 * Camera ids pick the table: 0 maps to CameraSettings_Back, and getURLString sends every other
	 * value to CameraSettings_Ext.
	 */
	public static final int CAMERA_MAIN_ID=0;
	public static final int CAMERA_EXT_ID=1;
	/**
	 * Values stored under KEY_EXT_CAMERA_ID in the global table and compared by the is...ExtCamera
	 * checks; a missing key reads as 0, which matches none of them.
	 */
	public static final int EXT_CAMERA_ID_1080P=0x1;
	public static final int EXT_CAMERA_ID_720P=0x2;
	public static final int EXT_CAMERA_ID_1080H=0x3;
    
    public static final String EXPOSURE_DEFAULT_VALUE = "0";
    public static final String ON = "ON";
    public static final String OFF = "OFF";
    
    /**
     * Setting names stored in the name column; the same key can live in a camera table or in the
     * global table, depending on which overload the caller uses.
     */
    public static final String KEY_WHITE_BALANCE = "pref_camera_whitebalance_key";
    public static final String KEY_COLOR_EFFECT = "pref_camera_coloreffect_key";
    public static final String KEY_CAMERA_ID = "pref_camera_id_key";
    public static final String KEY_CAMERA_RECORD_ID = "camera_record_id";
    public static final String KEY_CAMRA_PRRECORD_ID = "camera_prrecord_id";
    public static final String KEY_CAMERA_PRERECORD = "pref_camera_prerecord";
    public static final String KEY_CAMERA_PRERECORD_ENABLE = "camera_prerecord_enable";
    public static final String KEY_CAMERA_PRERECORD_TIME = "camera_prerecord_time";
    public static final String KEY_CAMERA_DELAY_RECORD = "pref_camera_delay_record";
    public static final String KEY_CAMERA_DELAY_RECORD_ENABLE = "camera_delay_record_enable";
    public static final String KEY_CAMERA_DELAY_RECORD_TIEME = "camera_delay_record_time";
    public static final String KEY_CAMERA_DELAY_RECORD_STATUS = "camera_delay_record_status";
    public static final String KEY_CAMERA_AI_TYPE = "pref_camera_ai_type";
    public static final String KEY_CAMERA_SWITCH_VIDOE_AUDIO = "pref_switch_audio_video_enable_key";
    public static final String KEY_CAMERA_OCCLUSION_VIDOE_RECORD = "pref_append_occlusion_video_record_enable_key";
    public static final String KEY_BRIGHTNESS = "pref_camera_brightness_key";
    public static final String KEY_EXPOSURE = "pref_camera_exposure_key";
    public static final String KEY_AUTOEXPOSURE = "pref_camera_autoexposure_key";
    public static final String KEY_SHARPNESS = "pref_camera_sharpness_key";
    public static final String KEY_ISO = "pref_camera_iso_key";
    public static final String KEY_SATURATION = "pref_camera_saturation_key";
    public static final String KEY_JPEG_QUALITY = "pref_camera_jpegquality_key";
    public static final String KEY_PICTURE_SIZE = "pref_camera_picturesize_key";
    public static final String KEY_PREVIEW_FRAMERATE = "pref_camera_previewframerate_key";
    public static final String KEY_PREVIEW_SIZE = "pref_camera_previewsize_key";
    public static final String KEY_SCENE_MODE = "pref_camera_scenemode_key";
    public static final String KEY_FLASH_MODE = "pref_camera_flashmode_key";
    public static final String KEY_VIDEOCAMERA_FLASH_MODE = "pref_camera_video_flashmode_key";
    public static final String KEY_FOCUS_MODE = "pref_camera_focusmode_key";
    public static final String KEY_VIDEO_SIZE = "pref_camera_video_size_key";
    public static final String KEY_VIDEO_SUB_SIZE = "pref_camera_video_substream_size_key";
    public static final String KEY_VIDEO_PREVIEW_SIZE = "pref_video_previewsize_key";
    public static final String KEY_VIDEO_STREEM_ENDCODE = "pref_video_stream_fixed_or_change_type_key";
    public static final String KEY_VIDEO_SUB_STREEM_ENDCODE = "pref_video_stream_fixed_or_change_type_substream_key";
    public static final String KEY_VIDEO_FACE_DETECTION = "pref_video_face_detection_key";
    public static final String KEY_VIDEO_FRAMERATE = "list_preferenc_framerate_settings_key";
    public static final String KEY_VIDEO_SUB_FRAMERATE = "list_preferenc_framerate_settings_substream_key";
    public static final String KEY_VIDEO_BITRATE = "pref_camera_videobitrate_key";
    public static final String KEY_VIDEO_SUB_BITRATE = "pref_camera_videobitrate_substream_key";
    public static final String KEY_VIDEO_FRAMERATE_RANGE = "pref_camera_videoframerate_range_key";
    public static final String KEY_VIDEO_QUALITY = "pref_video_quality_key";
    public static final String KEY_VIDEO_SUB_QUALITY = "pref_video_quality_substream_key";
    public static final String KEY_GBCE = "pref_camera_gbce_key";
    public static final String KEY_VSTAB = "pref_camera_vstab_key";
    public static final String KEY_AUTO_CONVERGENCE = "pref_camera_autoconvergence_key";
    public static final String KEY_BRACKET_RANGE = "pref_camera_bracketrange_key";
    public static final String KEY_VNF = "pref_camera_vnf_key";
    public static final String KEY_DISPLAY_ORIENTATION = "pref_camera_dispalyorientation_key";
    public static final String KEY_PLAY_SOUNDS_KEY = "pref_camera_snap_sound";
    public static final String KEY_EXPOSURE_MODE = "exposure";
    public static final String KEY_SNAP_SIGNLENESS_MODE = "camera_snap_singleness";
    public static final String KEY_CAMERA_CONTINUOUS_SHOT_ENABLE = "camera_continuous_shot_enable";
    public static final String KEY_CAMERA_CONTINUOUS_SHOT_NUM = "camera_continuous_shot_num";
    public static final String KEY_MONITER_INITED_SNAPSHOT="pref_moniter_inited_snapshot";
    
    public static final String KEY_MODE_MENU = "pref_camera_mode_key";
    
    public static final String KEY_AUTOCONVERGENCE_MODE = "auto-convergence-mode";
    public static final String KEY_AUTOCONVERGENCE_MODE_VALUES = "auto-convergence-mode-values";
    public static final String KEY_MANUAL_CONVERGENCE = "manual-convergence";
    public static final String KEY_SUPPORTED_MANUAL_CONVERGENCE_MAX = "supported-manual-convergence-max";
    public static final String KEY_SUPPORTED_MANUAL_CONVERGENCE_MIN = "supported-manual-convergence-min";
    public static final String KEY_SUPPORTED_MANUAL_CONVERGENCE_STEP = "supported-manual-convergence-step";
    
    public static final String KEY_MANUAL_EXPOSURE = "manual-exposure";
    public static final String KEY_SUPPORTED_MANUAL_EXPOSURE_MAX = "supported-manual-exposure-max";
    public static final String KEY_SUPPORTED_MANUAL_EXPOSURE_MIN = "supported-manual-exposure-min";
    public static final String KEY_SUPPORTED_MANUAL_EXPOSURE_STEP = "supported-manual-exposure-step";
    
    public static final String KEY_MANUAL_EXPOSURE_RIGHT = "manual-exposure-right";
    public static final String KEY_MANUAL_GAIN_ISO = "manual-gain-iso";
    public static final String KEY_SUPPORTED_MANUAL_GAIN_ISO_MAX = "supported-manual-gain-iso-max";
    public static final String KEY_SUPPORTED_MANUAL_GAIN_ISO_MIN = "supported-manual-gain-iso-min";
    public static final String KEY_SUPPORTED_MANUAL_GAIN_ISO_STEP = "supported-manual-gain-iso-step";
    public static final String KEY_MANUAL_GAIN_ISO_RIGHT = "manual-gain-iso-right";
    public static final String KEY_CAP_MODE_VALUES = "mode-values";
    public static final String KEY_WDR = "pref_camera_support_wdr";
    
    public static final int CAMERA_IMAGE_QUALITY_LOW = 0;
    public static final int CAMERA_IMAGE_QUALITY_MEDIUM = 1;
    public static final int CAMERA_IMAGE_QUALITY_HIGH = 2;
    
	/**
	 * Global keys holding each camera's stream mask built from CAMERA_MAIN_STREAM and
	 * CAMERA_SUB_STREAM, e.g. 3 when both streams are on.
	 */
	public static final String KEY_MAIN_CAMERA_STREAM = "cmaera_main_camera_stream";
	public static final String KEY_EXT_CAMERA_STREAM = "cmaera_ext_camera_stream";
	/**
	 * Per-channel masks read by checkStreamNetRecordCamera: channel 0 for CAMERA_MAIN_ID, channel
	 * 1 for any other id.
	 */
	public static final String KEY_NET_STREAM_CHANNEL0 = "net_strema_channel_0";
	public static final String KEY_NET_STREAM_CHANNEL1 = "net_strema_channel_1";
	
	// Bit flags stored in the per-camera stream status values
	public static final int CAMERA_MAIN_STREAM = 0x1 << 0;
	public static final int CAMERA_SUB_STREAM = 0x1 << 1;

	public static final String KEY_VIDEO_FILE_TYPE = "pref_camera_video_file_type";
    public static final String KEY_VIDEO_FILE_TIME = "pref_camera_video_file_time";
    public static final String KEY_VIDEO_RECORD_COMPRESSION = "pref_camera_video_record_compression_key";
    public static final String KEY_VIDEO_SUB_RECORD_COMPRESSION = "pref_camera_video_record_compression_substream_key";
    public static final String KEY_VIDEO_SUB_QULITY_MODE = "pref_camera_video_record_qullity_mode_substream_key";
    
    public static final String KEY_VIDEO_SUB_ENCODING_STREAM = "pref_camera_sub_video_encoding_stream";
    public static final String KEY_VIDEO_ENCODING_STREAM = "pref_camera_video_encoding_stream";
    public static final String KEY_VIDEO_DEDCODE_TYPE = "pref_camera_encoding_type_entries_key";
    public static final String KEY_VIDEO_SUB_DEDCODE_TYPE = "pref_camera_encoding_type_entries_substream_key";
    public static final String KEY_VIDEO_MP4_RECORD_TIME = "pref_video_mp4_record_time";
    public static final String KEY_VIDEO_SUB_ENCODER = "pref_camera_videoencoder_substream_key";
    public static final String KEY_TEMPORAL_BRACKETING = "temporal-bracketing";
    
    public static final String KEY_EXT_CAMERA_RESET = "ext_camera_reset";
    public static final String KEY_EXT_CAMERA_PLUGE = "ext_camera_pluge";
    public static final String KEY_EXT_CAMERA_STATUS = "ext_camera_status";
    public static final String KEY_EXT_CAMERA_SENSOR_ID = "ext_camera_sensor_id";
    public static final String KEY_EXT_CAMERA_USER_ID = "ext_camera_user_id";
    public static final String KEY_EXT_CAMERA_VERSION= "ext_camera_version";
    public static final String KEY_EXT_CAMERA_ID= "ext_camera_id";
    public static final String KEY_EXT_AUDIO_LED= "ext_audio_led";
    public static final String KEY_EXT_VIDEO_LED= "ext_video_led";
    public static final String KEY_EXT_CAMERA_HDMI_FPS= "ext_camera_hdmi_fps";

    public static final String KEY_CAMERA_FACE_ANALYSE = "camera_face_analyse";
    public static final String KEY_CAMERA_LDC_ENABLE="pref_append_camera_ldc_enable_key";
    
    public static final String KEY_CAMERA_NET_RECORD = "camera_net_record";
    public static final String KEY_APPEND_OSD_CUSTOM_KEY="pref_append_osd_custom_key";
    public static final String KEY_APPEND_OSD_CUSTOM_STRING_KEY="pref_append_osd_custom_string_key";
    public static final String KEY_APPEND_OSD_CUSTOM_POSITION_KEY="pref_append_osd_custom_position_key";
    public static final String KEY_APPEND_OSD_CUSTOM2_KEY="pref_append_osd_custom2_key";
    public static final String KEY_APPEND_OSD_CUSTOM2_STRING_KEY="pref_append_osd_custom2_string_key";
    public static final String KEY_APPEND_OSD_CUSTOM2_POSITION_KEY="pref_append_osd_custom2_position_key";
    public static final String KEY_APPEND_OSD_DEVICESID_KEY="pref_append_osd_devicesid_key";
    public static final String KEY_APPEND_OSD_POLICEID_KEY="pref_append_osd_policeid_key";
    public static final String KEY_APPEND_OSD_TIME_DISPLAY_POSITION_KEY="pref_append_osd_time_display_position_key";
    public static final String KEY_APPEND_OSD_TIME_DISPLAY_KEY="pref_append_osd_time_display_key";
    public static final String KEY_APPEND_OSD_GPS_DISPLAY_POSITION_KEY="pref_append_osd_gps_display_position_key";
    public static final String KEY_APPEND_OSD_GPS_DISPLAY_KEY="pref_append_osd_gps_display_key";
    public static final String KEY_APPEND_OSD_USER_NAME_DISPLAY_KEY="pref_append_osd_username_display_key";
    public static final String KEY_APPEND_OSD_USER_NAME_DISPLAY_POSITION_KEY="pref_append_osd_username_display_position_key";
    
    
    public static final String KEY_SUPPORTED_PREVIEW_FRAMERATES_EXT="preview-fps-ext-values"; 
    public static final String KEY_SUPPORTED_PREVIEW_FRAMERATE_RANGES_EXT="preview-fps-range-ext-values"; 

	/**
	 * Column names and SQL shared by the query and insert calls; all three tables have the same
	 * shape of autoincrement ID, unique name and text value.
	 */
	public interface SettingsColumns {
		public static final String ID = "ID";
		public static final String NAME = "name";
		public static final String VALUE = "value";
		/**
		 * Projection with only the value column, which is why the getters read cursor column index
		 * 0.
		 */
		public static final String[] SELECT_VALUE = { VALUE };
		public static final String TABLE_NAME_CAMERA0="CameraSettings_Back";
		public static final String TABLE_NAME_CAMERA1="CameraSettings_Ext";
		public static final String TABLE_NAME_SETTINGS= "Settings";
		/**
		 * Selection whose placeholder is bound to the setting name passed as a selection argument,
		 * so the name is not written into the SQL text.
		 */
		public static final String NAME_EQ_PLACEHOLDER = "name=?";
		/**
		 * Because name is UNIQUE ON CONFLICT REPLACE, inserting a name that already exists in a
		 * table built from these statements deletes the old row and adds a new one with a new ID;
		 * this is what lets a plain insert overwrite a setting.
		 */
		public static final String CRATE_TABLE_SETTINGS="CREATE TABLE "+TABLE_NAME_SETTINGS+" ("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+NAME+" TEXT UNIQUE ON CONFLICT REPLACE, "+VALUE+" TEXT);";
		public static final String CRATE_TABLE_0="CREATE TABLE "+TABLE_NAME_CAMERA0+" ("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+NAME+" TEXT UNIQUE ON CONFLICT REPLACE, "+VALUE+" TEXT);";
		public static final String CRATE_TABLE_1="CREATE TABLE "+TABLE_NAME_CAMERA1+" ("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+NAME+" TEXT UNIQUE ON CONFLICT REPLACE, "+VALUE+" TEXT);";

	};
	public static int getCameraIDByURL(Uri url){
		if(url!=null){
			if(toSafeString(url).contains("CameraSettings_Ext")){
				return CAMERA_EXT_ID;
			}
				
		}
		return CAMERA_MAIN_ID;
	}
	/**
	 * Builds a printable form of the URI. For tel, sip, sms, smsto and mailto it keeps only '-',
	 * '@' and '.' and turns every other scheme-specific character into 'x', e.g. mailto:a.b@c
	 * becomes mailto:x.x@x. For http, https and ftp it keeps host and port and replaces the rest
	 * with "/...". Any other scheme is returned as scheme, colon and scheme-specific part
	 * unchanged.
	 */
	private static String toSafeString(Uri uri) {
		String ssp = uri.getSchemeSpecificPart();
		if (uri.getScheme() != null) {
			if (uri.getScheme().equalsIgnoreCase("tel")
					|| uri.getScheme().equalsIgnoreCase("sip")
					|| uri.getScheme().equalsIgnoreCase("sms")
					|| uri.getScheme().equalsIgnoreCase("smsto")
					|| uri.getScheme().equalsIgnoreCase("mailto")) {
				StringBuilder builder = new StringBuilder(64);
				builder.append(uri.getScheme());
				builder.append(':');
				if (ssp != null) {
					for (int i=0; i<ssp.length(); i++) {
						char c = ssp.charAt(i);
						if (c == '-' || c == '@' || c == '.') {
							builder.append(c);
						} else {
							builder.append('x');
						}
					}
				}
				return builder.toString();
			} else if (uri.getScheme().equalsIgnoreCase("http")
					|| uri.getScheme().equalsIgnoreCase("https")
					|| uri.getScheme().equalsIgnoreCase("ftp")) {
				// getPort returns -1 when the URI has no port, so the ":port" part is added only
				// when one is present.
				ssp = "//" + (uri.getHost() != null ? uri.getHost() : "")
						+ (uri.getPort() != -1 ? ":" + uri.getPort() : "")
						+ "/...";
			}
		}
		StringBuilder builder = new StringBuilder(64);
		if (uri.getScheme() != null) {
			builder.append(uri.getScheme());
			builder.append(':');
		}
		if (ssp != null) {
			builder.append(ssp);
		}
		return builder.toString();
	}
	/**
	 * True only when the camera1 resolution system property equals "1080p" exactly, case included;
	 * an unset property reads as empty and gives false. The next two methods test the same
	 * property for "1080h" and "720p", so at most one of the three is true.
	 */
	public static boolean is1080PSettings() {
		String value=SystemProperties.get("dahua.camera1.resolution");
		if(!TextUtils.isEmpty(value))
		{
		  if((TextUtils.equals(value, "1080p")))
		  {
			  return true;  
		  }
		 
		}
		return false;
    }
	public static boolean is1080HDMISettings() {
		String value=SystemProperties.get("dahua.camera1.resolution");
		if(!TextUtils.isEmpty(value))
		{
		  if((TextUtils.equals(value, "1080h")))
		  {
			  return true;  
		  }
		 
		}
		return false;
    }
	public static boolean is720PHDMISettings() {
		String value=SystemProperties.get("dahua.camera1.resolution");
		if(!TextUtils.isEmpty(value))
		{
		  if((TextUtils.equals(value, "720p")))
		  {
			  return true;  
		  }
		 
		}
		return false;
    }
	/**
	 * Reads the external camera id through the global overload, not a camera table, with default
	 * 0; true only for EXT_CAMERA_ID_1080P (1). The next two methods match 3 and 2 in the same
	 * way.
	 */
	public static boolean is1080PExtCamera(ContentResolver resolver) {
        int cameraExtId = DHCameraSettings.getInt(resolver, DHCameraSettings.KEY_EXT_CAMERA_ID, 0);
        if (cameraExtId == DHCameraSettings.EXT_CAMERA_ID_1080P) {
        	return true;
        }
       return false;
    }
	public static boolean is1080HDMIExtCamera(ContentResolver resolver) {
        int cameraExtId = DHCameraSettings.getInt(resolver, DHCameraSettings.KEY_EXT_CAMERA_ID, 0);
        if (cameraExtId == DHCameraSettings.EXT_CAMERA_ID_1080H) {
        	return true;
        }
       return false;
    }
	public static boolean is720PHDMIExtCamera(ContentResolver resolver) {
        int cameraExtId = DHCameraSettings.getInt(resolver, DHCameraSettings.KEY_EXT_CAMERA_ID, 0);
        if (cameraExtId == DHCameraSettings.EXT_CAMERA_ID_720P) {
        	return true;
        }
       return false;
    }
	/**
	 * Id 0 gives .../CameraSettings_Back; every other id, including negative or unknown ones,
	 * gives .../CameraSettings_Ext.
	 */
	public static Uri getURLString(int cameraId) {
		Uri result = null;
		if(cameraId==CAMERA_MAIN_ID){
			result = Uri.parse(URL_STRING + SettingsColumns.TABLE_NAME_CAMERA0);
		}else{
			result = Uri.parse(URL_STRING + SettingsColumns.TABLE_NAME_CAMERA1);
		}
		return result;
	}

	/**
	 * URI of the global Settings table used by the overloads that take no camera id.
	 */
	public static Uri getURLString() {
		Uri result = null;
		result = Uri.parse(URL_STRING + SettingsColumns.TABLE_NAME_SETTINGS);
		return result;
	}

	public static Uri getUriFor(String uri, String name) {
		return Uri.withAppendedPath(Uri.parse(uri), name);
	}

	/**
	 * Inserts one name/value row into the camera's table; with the unique name column this
	 * replaces any older value. Returns true whenever insert does not throw SQLException, whatever
	 * Uri it returns; other exceptions are not caught here.
	 */
	public static boolean putString(ContentResolver resolver, int cameraId,
			String key, String value) {
		boolean result = false;
		try {
			ContentValues values = new ContentValues();
			values.put(SettingsColumns.NAME, key);
			values.put(SettingsColumns.VALUE, value);

			resolver.insert(DHCameraSettings.getURLString(cameraId), values);
			result = true;
		} catch (SQLException ex) {
			LamyLog.w(TAG, "Can't set key " + key + " value: " + value + ex);
		}
		return result;
	}

	/**
	 * Queries the camera's table for rows with this name and returns the value of the first one.
	 * Returns defaultValue when the cursor is null, no row matches or an SQLException is thrown.
	 */
	public static String getString(ContentResolver resolver, int cameraId,
			String name, String defaultValue) {
		String result = defaultValue;
		Cursor cursor = null;
		try {
			cursor = resolver.query(DHCameraSettings.getURLString(cameraId),
					SettingsColumns.SELECT_VALUE,
					SettingsColumns.NAME_EQ_PLACEHOLDER, new String[] { name },
					null, null);
			if (cursor == null) {
				LamyLog.w(TAG, "Can't get key " + name + " from setting");
				return result;
			}
			// moveToNext on a fresh cursor moves to the first row; if there is none, result keeps
			// defaultValue.
			if (cursor.moveToNext()) {
				result = cursor.getString(0);
			}

		} catch (SQLException ex) {
			LamyLog.w(TAG, "Can't get key " + name + " from Settings" + ex);
		} finally {
			// The finally block closes the cursor on every path, including the early return after
			// a null cursor.
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public static boolean putInt(ContentResolver resolver, int cameraId,
			String name, int value) {
		String stringValue = Integer.toString(value);
		return putString(resolver, cameraId, name, stringValue);
	}

	/**
	 * Calls getString with a null default so a missing row can be told apart from a stored value,
	 * then parses it. A missing row and text that Integer.parseInt rejects both give defaultValue;
	 * there is no trim, so stored "12" gives 12 but "12 " gives defaultValue.
	 */
	public static int getInt(ContentResolver resolver, int cameraId,
			String name, int defaultValue) {
		String stringValue = getString(resolver, cameraId, name, null);
		int result = defaultValue;
		if (stringValue != null) {
			try {
				result = Integer.parseInt(stringValue);
			} catch (NumberFormatException nfe) {

			}
		}
		return result;
	}

	/**
	 * Same rule as the int getter above, using Long.parseLong on the camera table's value.
	 */
	public static long getLong(ContentResolver resolver, int cameraId,
			String name, long defaultValue) {
		String stringValue = getString(resolver, cameraId, name, null);
		long result = defaultValue;
		if (stringValue != null) {
			try {
				result = Long.parseLong(stringValue);
			} catch (NumberFormatException nfe) {

			}
		}
		return result;
	}

	/**
	 * Global-table counterpart: stores the decimal text of value under name in the Settings table.
	 */
	public static boolean putLong(ContentResolver resolver, String name,
			long value){
		String stringValue = Long.toString(value);
		return putString(resolver, name, stringValue);
	}
	
	/**
	 * Reads from the global table with a null default, so a missing row and unparseable text both
	 * give defaultValue; there is no trim here either.
	 */
	public static long getLong(ContentResolver resolver, String name,
			long defaultValue) {
		String stringValue = getString(resolver, name, null);
		long result = defaultValue;
		if (stringValue != null) {
			try {
				result = Long.parseLong(stringValue);
			} catch (NumberFormatException nfe) {

			}
		}
		return result;
	}
	/**
	 * Per-camera counterpart of putLong; the value goes to the table chosen by cameraId.
	 */
	public static boolean putLong(ContentResolver resolver, int cameraId,String name,
			long value){
		String stringValue = Long.toString(value);
		return putString(resolver, cameraId, name, stringValue);
	}

	/**
	 * Stored as "1" or "0" so that the int and boolean getters can read it back.
	 */
	public static boolean putBoolean(ContentResolver resolver, int cameraId,
			String name, boolean value) {
		int intValue = 0;
		if (value) {
			intValue = 1;
		}
		return putInt(resolver, cameraId, name, intValue);
	}

	/**
	 * The default is turned into 1 or 0 and passed to getInt, so a missing or unparseable row
	 * returns defaultValue. Any stored integer above 0 is true, and 0 or a negative number is
	 * false, e.g. "2" gives true and "-1" gives false.
	 */
	public static boolean getBoolean(ContentResolver resolver, int cameraId,
			String name, boolean defaultValue) {
		int intValue = 0;
		if (defaultValue) {
			intValue = 1;
		}
		intValue = DHCameraSettings.getInt(resolver, cameraId, name, intValue);
		if (intValue > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same as the per-camera putString, but the row goes to the global Settings table.
	 */
	public static boolean putString(ContentResolver resolver, String name,
			String value) {
		boolean result = false;
		try {
			ContentValues values = new ContentValues();
			values.put(SettingsColumns.NAME, name);
			values.put(SettingsColumns.VALUE, value);

			resolver.insert(DHCameraSettings.getURLString(), values);
			result = true;
		} catch (SQLException ex) {
			LamyLog.w(TAG, "Can't set key " + name + " value: " + value+ ex);
		}
		return result;
	}

	/**
	 * Same lookup as the per-camera getString, run against the global Settings table.
	 */
	public static String getString(ContentResolver resolver, String name,
			String defaultValue) {
		String result = defaultValue;
		Cursor cursor = null;
		try {
			cursor = resolver.query(DHCameraSettings.getURLString(),
					SettingsColumns.SELECT_VALUE,
					SettingsColumns.NAME_EQ_PLACEHOLDER, new String[] { name },
					null, null);
			if (cursor == null) {
				LamyLog.w(TAG, "Can't get key " + name + " from setting");
				return result;
			}
			if (cursor.moveToNext()) {
				result = cursor.getString(0);
			}

		} catch (SQLException ex) {
			LamyLog.w(TAG, "Can't get key " + name + " from Settings" + ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public static boolean putInt(ContentResolver resolver, String name,
			int value) {
		String stringValue = Integer.toString(value);
		return putString(resolver, name, stringValue);
	}

	/**
	 * Unlike the per-camera getInt, this passes the default as text and trims the stored value
	 * before parsing, so " 7 " reads as 7. A missing row yields the default's own text, which
	 * parses back to defaultValue.
	 */
	public static int getInt(ContentResolver resolver, String name,
			int defaultValue) {
		String stringValue = getString(resolver, name,
				String.valueOf(defaultValue));
		int result = defaultValue;
		if (stringValue != null) {
			try {
				result = Integer.parseInt(stringValue.trim());
			} catch (NumberFormatException nfe) {

			}
		}
		return result;
	}

	public static boolean putBoolean(ContentResolver resolver, String name,
			boolean value) {
		int intValue = 0;
		if (value) {
			intValue = 1;
		}
		return putInt(resolver, name, intValue);
	}

	/**
	 * Same 1/0 default and "above 0 is true" rule as the per-camera getBoolean, read through the
	 * trimming global getInt.
	 */
	public static boolean getBoolean(ContentResolver resolver, String name,
			boolean defaultValue) {
		int intValue = 0;
		if (defaultValue) {
			intValue = 1;
		}
		intValue = DHCameraSettings.getInt(resolver, name, intValue);
		if (intValue > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Reads KEY_EXPOSURE from the camera's table with "0" when the row is missing. Unlike getInt,
	 * text that does not parse is logged and gives 0, not a caller-chosen default.
	 */
	public static int readExposure(ContentResolver resolver,int cameraId) {
        String exposure = DHCameraSettings.getString(
                resolver, cameraId, DHCameraSettings.KEY_EXPOSURE, "0");
        int value = 0;
        try {
            value = Integer.parseInt(exposure);
        } catch (Exception e) {
            LamyLog.e(TAG, "Invalid exposure: " + exposure);
        }
        return value;
    }

	/**
	 * The selected camera id lives in the global table; a missing row gives 0, the main camera.
	 */
	public static int getCameraID(ContentResolver resolver){
		return DHCameraSettings.getInt(resolver, KEY_CAMERA_ID, 0);
	}
	/**
	 * Stores only 0 or 1. Any other id throws ExceptionInInitializerError, which is an Error, so
	 * callers that catch Exception will not catch it.
	 */
	public static boolean setCameraID(ContentResolver resolver,int id){
		if(id==0||id==1){
			return DHCameraSettings.putInt(resolver, KEY_CAMERA_ID,id);
		}else{
			throw new ExceptionInInitializerError("cameraid not support +"+id);
		}
	}
	/**
	 * True for ten keys: main- and sub-stream quality, bitrate, stream encode type and record
	 * compression, plus the frame-rate range and the sub-stream encoder. key must be non-null,
	 * because the first test calls key.equals.
	 */
	public static boolean isVideoSettingsKey(String key){
		if(key.equals(KEY_VIDEO_QUALITY)||
		   key.equals(KEY_VIDEO_BITRATE)||KEY_VIDEO_FRAMERATE_RANGE.equals(key)||KEY_VIDEO_STREEM_ENDCODE.equals(key)||KEY_VIDEO_RECORD_COMPRESSION.equals(key)||
		   key.equals(KEY_VIDEO_SUB_QUALITY)||
		   key.equals(KEY_VIDEO_SUB_ENCODER)||
		   key.equals(KEY_VIDEO_SUB_BITRATE)||KEY_VIDEO_SUB_STREEM_ENDCODE.equals(key)||KEY_VIDEO_SUB_RECORD_COMPRESSION.equals(key)
		){
			return true;
		}
		return false;
	}
    /**
     * Clears both flags for both cameras through the setters, so each stream key goes through two
     * read-modify-write cycles and ends at 0. For example, a main key of 3 becomes 2 after the
     * first call and 0 after the third.
     */
    public static void resetALLStreamStatus(Context context){
    	LamyLog.d(TAG, "resetALLCameraStatus");
		setMainStreamStatus(context,CAMERA_MAIN_ID,false);
		setMainStreamStatus(context,CAMERA_EXT_ID,false);
		setSubStreamStatus(context,CAMERA_MAIN_ID,false);
		setSubStreamStatus(context,CAMERA_EXT_ID,false);
	}
    /**
     * stream is compared with CAMERA_MAIN_STREAM only, so any other value, not just
     * CAMERA_SUB_STREAM, updates the sub-stream flag.
     */
    public static void setStreamStatus(Context context, int id, int stream, boolean channelin){
    	if(stream ==  CAMERA_MAIN_STREAM)
    	{
    		setMainStreamStatus(context, id, channelin);
    	}else{
    		setSubStreamStatus(context, id, channelin);
    	}
    }
	/**
	 * Reads the camera's stream mask from the global table (main key for id 0, external key for
	 * any other id), sets or clears the CAMERA_MAIN_STREAM bit and writes the mask back. Setting
	 * ORs in 1, so 2 becomes 3. Clearing ANDs with CAMERA_SUB_STREAM, which keeps only the sub bit
	 * and drops any other bits, so 3 becomes 2 and 5 becomes 0.
	 */
	public static void setMainStreamStatus(Context context, int id,boolean channelin) {
	   if(id==CAMERA_MAIN_ID)
	   {
		  int i = getInt(context.getContentResolver(), KEY_MAIN_CAMERA_STREAM, 0);
		  LamyLog.d(TAG, "setMainStreamStatus: cameraid " + id+" i:"+i);
		  if(channelin)
		  {
		     i = i | CAMERA_MAIN_STREAM;
		  }else{
			  i = i & CAMERA_SUB_STREAM;
		  }
		  LamyLog.d(TAG, "save: cameraid " + id+" i:"+i);
		  putInt(context.getContentResolver(), KEY_MAIN_CAMERA_STREAM,i);
	 }else{
		 int j = getInt(context.getContentResolver(), KEY_EXT_CAMERA_STREAM, 0);
		 LamyLog.d(TAG, "setMainStreamStatus: cameraid " + id+" i:"+j);
		 if(channelin)
		 {
			 j = j | CAMERA_MAIN_STREAM;
		 }else{
			  j = j & CAMERA_SUB_STREAM;
		 }
		 LamyLog.d(TAG, "save: cameraid " + id+" i:"+j);
		 putInt(context.getContentResolver(), KEY_EXT_CAMERA_STREAM,j);
	 }
		
	}
	/**
	 * Mirror of setMainStreamStatus for the CAMERA_SUB_STREAM bit. Clearing ANDs with
	 * CAMERA_MAIN_STREAM, so 3 becomes 1 and only bit 0 can remain.
	 */
	public static void setSubStreamStatus(Context context, int id,boolean channelin) {
	   if(id==CAMERA_MAIN_ID)
	   {
		   int i = getInt(context.getContentResolver(), KEY_MAIN_CAMERA_STREAM, 0);
		   LamyLog.d(TAG, "setSubStreamStatus: cameraid " + id+" i:"+i);
		   if(channelin)
		   {
		       i = i | CAMERA_SUB_STREAM;
		   }else{
			   i = i & CAMERA_MAIN_STREAM;
		   }
		   LamyLog.d(TAG, "save: cameraid " + id+" i:"+i);
		   putInt(context.getContentResolver(), KEY_MAIN_CAMERA_STREAM,i);
	   }else{
		   int j = getInt(context.getContentResolver(), KEY_EXT_CAMERA_STREAM, 0);
		   LamyLog.d(TAG, "setSubStreamStatus: cameraid " + id+" i:"+j);
		   if(channelin)
		   {
		       j = j | CAMERA_SUB_STREAM;
		   }else{
			   j = j & CAMERA_MAIN_STREAM;
		   }
		   LamyLog.d(TAG, "save: cameraid " + id+" i:"+j);
		   putInt(context.getContentResolver(), KEY_EXT_CAMERA_STREAM,j);
	 }
	
   }
	
    /**
     * KEY_CAMERA_RECORD_ID holds one bit per camera id, bit 0 for the main camera and bit 1 for
     * the external one; value 2 gives true for id 1 and false for id 0. The > 0 test makes a
     * negative mask (bit 31 set) false for every id, and a missing key reads as 0, which gives
     * false.
     */
    public static boolean checkLocalRecordCamera(Context context, int id) {
        int requestCodeone = getInt(context.getContentResolver(), KEY_CAMERA_RECORD_ID, 0);
        if (requestCodeone > 0 && ((requestCodeone & (1 << id)) != 0)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same bit test on KEY_CAMERA_NET_RECORD; its default of -1 fails the > 0 test, so a missing
     * key gives false.
     */
    public static boolean checkNetRecordCamera(Context context,int id){
    	int requestCodeone = getInt(context.getContentResolver(), KEY_CAMERA_NET_RECORD, -1);
        if (requestCodeone > 0 && ((requestCodeone & (1 << id)) != 0)) {
        	return true;
        } else {
            return false;
        }
    }
    /**
     * Reads the channel mask for the camera and returns true when the mask is positive and does
     * not contain every bit of flag. For mask 1 with flag CAMERA_SUB_STREAM (2), 1 & 2 is 0, not
     * 2, so the result is true; with flag CAMERA_MAIN_STREAM, 1 & 1 is 1, so it is false. A mask
     * of 0 or below always gives false.
     */
    public static boolean checkStreamNetRecordCamera(Context context,int id,int flag){
    	int requestCodeone;
    	if(id == CAMERA_MAIN_ID){
    		requestCodeone = getInt(context.getContentResolver(), KEY_NET_STREAM_CHANNEL0, 0);
    	}
    	else {
    		requestCodeone = getInt(context.getContentResolver(), KEY_NET_STREAM_CHANNEL1, 0);
    	}
        if (requestCodeone > 0 && ((requestCodeone & flag) != flag)) {
        	return true;
        } else {
            return false;
        }
    }
    
    /**
     * Writes the record, net-record, channel and stream masks straight to 0 without reading them
     * first, and sets KEY_CAMRA_PRRECORD_ID to -1 rather than 0.
     */
    public static void resetALLCameraStatus(Context context) {
    	LamyLog.d(TAG, "resetALLCameraStatus");
        putInt(context.getContentResolver(), KEY_CAMERA_RECORD_ID, 0);
        putInt(context.getContentResolver(), KEY_CAMERA_NET_RECORD, 0);
        putInt(context.getContentResolver(), KEY_NET_STREAM_CHANNEL0, 0);
        putInt(context.getContentResolver(), KEY_NET_STREAM_CHANNEL1, 0);
        putInt(context.getContentResolver(), KEY_CAMRA_PRRECORD_ID, -1);
        putInt(context.getContentResolver(), KEY_MAIN_CAMERA_STREAM, 0);
        putInt(context.getContentResolver(), KEY_EXT_CAMERA_STREAM, 0);
    }
}
