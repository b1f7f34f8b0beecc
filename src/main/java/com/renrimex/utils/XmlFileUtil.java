/*
 * Loads a device parameter XML file from external storage into the shared Account, Media, Mptt and
 * Device objects that each handler gets from getInstance. readXmlFile opens the file with a pull
 * parser and hands it to xmlDocumentUnpacket. That method walks the events and tracks which
 * top-level section (User, Media, MPTT, Device, PCTools, Other) it is inside, passing every start
 * tag within a section to that section's handler. Each handler reads the element's text with
 * nextText and calls the mapped setter, converting numbers with Integer.valueOf and flags with
 * Boolean.valueOf. Settings are applied as they are read, so a read that fails midway leaves the
 * earlier ones in place.
 */
package com.renrimex.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.renrimex.user.Account;
import com.renrimex.user.Device;
import com.renrimex.user.Media;
import com.renrimex.user.Mptt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each readXmlFile call builds its own parser and stream, so no parse state is kept in the object
 * between calls; only the Context is stored.
 */
public class XmlFileUtil {

	/**
	 * Passed to every getInstance call made by the section handlers.
	 */
	private Context mContext;
	
	private static final String LOG_TAG = "ParamUtil";
	
	/**
	 * getFilePath joins these under the external storage root, giving the root followed by
	 * Evdenor/parameter.xml.
	 */
	public static final String PARAMETER_DIR_NAME = "Evdenor";
	public static final String PARAMETER_FILE_NAME = "parameter.xml";
	
	/** parameter file XML tag */
	//parameter document
	public static final String PARAMETER_DOCUMENT_TAG = "Parameter";
	//user info
	public static final String PARAMETER_USER_TAG = "User";
	public static final String USER_NAME_TAG = "UserName";
	public static final String USER_NO_TAG = "UserNo";
	public static final String UNIT_NAME_TAG = "UnitName";
	public static final String UNIT_NO_TAG = "UnitNo";
	public static final String USER_ADMIN_PWD_TAG = "AdminPwd";
	public static final String USER_COMMON_PWD_TAG = "UserPwd";
	
	//media param
	public static final String PARAMETER_MEDIA_TAG = "Media";
	/**
	 * Numeric media tags must hold decimal integer text. Empty or other text throws
	 * NumberFormatException out of the handler, which makes readXmlFile return false.
	 */
	public static final String VIDEO_CODEC_TAG = "VideoCodec";
	public static final String VIDEO_WIDTH_TAG = "VideoWidth";
	public static final String VIDEO_HEIGHT_TAG = "VideoHeight";
	public static final String VIDEO_FPS_TAG = "VideoFps";
	public static final String VIDEO_QUALITY_TAG = "VideoQuality";
	public static final String RECORD_SPLIT_TIME_TAG = "SplitTime";
	public static final String PRE_RECORD_TIME_TAG = "PreRecordTime";
	public static final String POST_RECORD_TIME_TAG = "PostRecordTime";
	public static final String CUSTOM_WATER_MARK_TAG = "StampCustomStr";
	public static final String IMAGE_WIDTH_TAG = "ImageWidth";
	public static final String IMAGE_HEIGHT_TAG = "ImageHeight";
	public static final String IMAGE_QUALITY_TAG = "ImageQuality";
	public static final String PLAYBACK_KEY_TAG = "PlayBackKey"; 
	public static final String WATER_MARK_TAG = "WaterMark";
	/**
	 * Flag tags go through Boolean.valueOf: only "true" in any letter case gives true, and
	 * anything else, including an empty element, gives false.
	 */
	public static final String AUTO_RECORD_TAG = "AutoRecord";
	public static final String LOOP_RECORD_TAG = "LoopRecord";
	public static final String ENCRYPT_TAG = "Encrypt";
	public static final String IS_FILE_SAVED_TAG = "IsUnsaved";
	public static final String UNSAVED_FILE_PATH_TAG = "FilePath";
	
	//mptt param
	public static final String PARAMETER_MPTT_TAG = "MPTT";
	/**
	 * Leaf names repeat across sections: this UserName matches USER_NAME_TAG, and the MPTT
	 * VideoWidth and VideoHeight match the Media ones. Only the section tracking in
	 * xmlDocumentUnpacket decides which object receives the value.
	 */
	public static final String MPTT_USER_NAME_TAG = "UserName";
	public static final String MPTT_USER_KEY_TAG = "UserKey";
	public static final String MPTT_SERVER_IP_TAG = "ServerIP";
	public static final String MPTT_PORT_TAG = "Port";
	public static final String MPTT_DOMAIN_NAME_TAG = "DomainName";
	public static final String MPTT_VIDEO_RES_TAG = "VideoRes";
	public static final String VIDEO_RES_TAG = "VideoRes";
	public static final String MPTT_VIDEO_WIDTH_TAG = "VideoWidth";
	public static final String MPTT_VIDEO_HEIGHT_TAG = "VideoHeight";
	public static final String MPTT_EMERGENCY_CALL_PRIORITY_TAG = "EmergencyCallPriority";
	public static final String MPTT_FOAOROACSU_MODE_TAG = "FoaoroacsuMode";
	public static final String MPTT_EMERGENCY_NUMBER_TAG = "EmergencyNumber";
	public static final String MPTT_EMERGENCY_GROUP_NUMBER_TAG = "EmergencyGroupNumber";
	public static final String MPTT_SHORT_MSG_PROMPT_ENABLE_TAG = "MsgPromptFlag";
	public static final String MPTT_SHORT_MSG_ICON_PROMPT_TAG = "MsgIconPrompt";
	public static final String MPTT_SHORT_MSG_OTHER_PROMPT_TAG = "MsgOtherPrompt";
	public static final String MPTT_LOGIN_MODE_TAG = "LoginMode";
	public static final String MPTT_AUDIO_RECORD_ENABLE_TAG = "AudioRecEn";
	
	//device param
	public static final String PARAMETER_DEVICE_TAG = "Device";
	public static final String DEV_BOOT_KEY_ON_TAG = "BootKeyFlag";
	public static final String DEV_BOOT_KEY_TAG = "BootKey";
	public static final String DEV_IR_STATUS_TAG = "IrStatus";
	public static final String DEV_IR_SENSITIVE_TAG = "IrSensitive";
	public static final String DEV_GSENSOR_SENSITIVE_TAG = "GsensorSensitive";
	public static final String DEV_MUTE_MODE_ON_TAG = "MuteModeFlag";
	public static final String DEV_AUDIO_VOLUME_TAG = "Volume";
	public static final String DEV_LCD_BRIGHTNESS_TAG = "Brightness";
	public static final String DEV_LCD_AUTO_BRIGHTNESS_ENABLE_TAG = "AutoBrightness";
	public static final String DEV_AUTO_BRIGHTNESS_ADJ_TAG = "AutoBrightnessAdj";
	public static final String DEV_ANTI_FLICKER_TAG = "Flicker";
	/**
	 * Written in the file with a suffix 1 to 5, for example WiFiSsid3. xmlDeviceTagUnpacket maps
	 * the suffix to slot index suffix minus one.
	 */
	public static final String DEV_SAVED_WIFI_SSID_TAG = "WiFiSsid";
	public static final String DEV_SAVED_WIFI_KEY_TAG = "WiFiKey";
	public static final String DEV_APN_ID_TAG = "ApnId";
	/**
	 * These four map to setKeyEventFunction slots 0 to 3, in the order A press, A long press, B
	 * press, B long press.
	 */
	public static final String DEV_KEY_A_PRESS_TAG = "KeyAPress";
	public static final String DEV_KEY_A_LONG_PRESS_TAG = "KeyALongPress";
	public static final String DEV_KEY_B_PRESS_TAG = "KeyBPress";
	public static final String DEV_KEY_B_LONG_PRESS_TAG = "KeyBLongPress";
	
	//PC tools param
	public static final String PARAMETER_PC_TOOLS_TAG = "PCTools";
	public static final String MDM_SERVER_IP_TAG = "MdmIp";
	public static final String MDM_SERVER_PORT_TAG = "MdmPort";
	public static final String DEM_SERVER_IP_TAG = "DemIp";
	public static final String DEM_SERVER_PORT_TAG = "DemPort";
	
	//other setting param
	public static final String PARAMETER_OTHER_TAG = "Other";
	/**
	 * Values from the Other section are stored on the Device object.
	 */
	public static final String DEBUG_MODE_ENABLE_TAG = "DebugEn";
	public static final String AIRPLANE_MODE_TAG = "AirplaneMode";
	
	/**
	 * Returns the external storage root with a trailing separator, for example /mnt/sdcard/, and
	 * only when the storage state is MEDIA_MOUNTED. In any other state it logs an error and
	 * returns null.
	 */
	public String getExternalStoragePath() {
		String filePath = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            Log.d(LOG_TAG, "Parameter File Path: " + filePath);
        } else Log.e(LOG_TAG, "External Storage Not Mounted");
        
        return filePath;
	}
	
	/**
	 * With a root of /mnt/sdcard/ the result is /mnt/sdcard/Evdenor/parameter.xml.
	 */
	public String getFilePath() {
		return getExternalStoragePath() + PARAMETER_DIR_NAME + File.separator + PARAMETER_FILE_NAME;
	}
	
	public XmlFileUtil(Context context) {
		this.mContext = context;
	}
	
	/**
	 * True only when the path names an existing directory; a regular file or a missing path gives
	 * false.
	 */
	public boolean isDirExist(String path) {
		File dir = new File(path);
		if(dir.isDirectory() && dir.exists()) return true;
		else return false;
	}
	
	/**
	 * True only when the path names an existing regular file; a directory or a missing path gives
	 * false.
	 */
	public boolean isFileExist(String path) {
		File file = new File(path);
		if(file.isFile() && file.exists()) return true;
		else return false;
	}
	
	/**
	 * Returns true only when no exception escaped and the parser ended on END_DOCUMENT. A missing
	 * file, malformed XML or a non-integer value in a numeric tag all give false.
	 */
	public boolean readXmlFile(String filePath) {
		// initialize xmlpullparser object
		InputStream inputStream = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			inputStream = new FileInputStream(filePath);
			// The encoding is given explicitly as UTF-8 rather than left to the parser to detect.
			parser.setInput(inputStream, "UTF-8");
			// A NumberFormatException from a handler passes through xmlDocumentUnpacket uncaught
			// and lands in the catch below.
			xmlDocumentUnpacket(parser);
			// xmlDocumentUnpacket catches XML and I/O errors itself and stops early, leaving the
			// parser short of END_DOCUMENT; this check turns that early stop into a false result.
			if(parser.getEventType() != XmlPullParser.END_DOCUMENT) return false;
		} catch (XmlPullParserException e) {
			Log.e(LOG_TAG, "Read XML File XmlPullParserException Error");
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "Read XML File FileNotFoundException Error");
			e.printStackTrace();
			return false;
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Read XML File NumberFormatException Error");
			e.printStackTrace();
			return false;
		} finally {
			// Closing in finally releases the stream after success and after every caught failure.
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		
		return true;
	}
	
	/**
	 * Walks the parser events in order, keeping paramType as the current section: 0 outside any
	 * section, and 1 to 6 for User, Media, MPTT, Device, PCTools and Other.
	 */
	private void xmlDocumentUnpacket(XmlPullParser parser) {
		try {
			int eventType = parser.getEventType();
			//start document unpacket loop
			//used for record every param type in xml file
			int paramType = 0;
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
				case XmlPullParser.START_TAG:
					// Inside a section every start tag is treated as a leaf setting. The handler's
					// nextText leaves the parser on that leaf's end tag, and the next() at the
					// bottom of the loop moves past it, so leaf end tags never reach the END_TAG
					// case.
					if(paramType == 1) {
						//user information xml tag unpacket
						xmlUserTagUnpacket(parser);
					} else if(paramType == 2) {
						//media param xml tag unpacket
						xmlMediaTagUnpacket(parser);
					} else if(paramType == 3) {
						//mptt param xml tag unpacket
						xmlMpttTagUnpacket(parser);
					} else if(paramType == 4) {
						//device param xml tag unpacket
						xmlDeviceTagUnpacket(parser);
					} else if(paramType == 5) {
						//pc tools param xml tag unpacket
						xmlPCToolsTagUnpacket(parser);
					} else if(paramType == 6) {
						//other param xml tag unpacket
						xmlOtherTagUnpacket(parser);
					} else {
						// Outside a section only the six section names change the state. The root
						// tag and any other tag leave paramType at 0 and are ignored.
						if(parser.getName().equals(PARAMETER_USER_TAG)) {
							paramType = 1;
						} else if(parser.getName().equals(PARAMETER_MEDIA_TAG)) {
							paramType = 2;
						} else if(parser.getName().equals(PARAMETER_MPTT_TAG)) {
							paramType = 3;
						} else if(parser.getName().equals(PARAMETER_DEVICE_TAG)) {
							paramType = 4;
						} else if(parser.getName().equals(PARAMETER_PC_TOOLS_TAG)) {
							paramType = 5;
						} else if(parser.getName().equals(PARAMETER_OTHER_TAG)) {
							paramType = 6;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Closing a section resets the state to 0, so the next start tag is tested as
					// a section name again. For example, after the Media section closes, an MPTT
					// start tag sets 3, and its UserName then goes to Mptt rather than Account.
					if(parser.getName().equals(PARAMETER_USER_TAG) || parser.getName().equals(PARAMETER_MEDIA_TAG) || 
						parser.getName().equals(PARAMETER_MPTT_TAG) || parser.getName().equals(PARAMETER_DEVICE_TAG) || 
						parser.getName().equals(PARAMETER_PC_TOOLS_TAG) || parser.getName().equals(PARAMETER_OTHER_TAG)) {
						paramType = 0;
					}
					break;
				default:
					break;
				}
				// Also steps past the leaf end tag that a handler left the parser on.
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads one User leaf. nextText returns its text and moves to its end tag, so getName
	 * afterwards still gives the leaf's name.
	 */
	private void xmlUserTagUnpacket(XmlPullParser parser) {
		try {
			String tagText = parser.nextText();
			// Guards against null text; an empty element yields an empty value.
			String tagValue = (tagText == null) ? "" : tagText;
			Account account = Account.getInstance(mContext);
			
			if(parser.getName().equals(USER_NAME_TAG)) {
				account.setUserName(tagValue);
			} else if(parser.getName().equals(USER_NO_TAG)) {
				account.setUserNumber(tagValue);
			} else if(parser.getName().equals(UNIT_NAME_TAG)) {
				account.setUnitName(tagValue);
			} else if(parser.getName().equals(UNIT_NO_TAG)) {
				account.setUnitNumber(tagValue);
			} else if(parser.getName().equals(USER_ADMIN_PWD_TAG)) {
				// The administrator password goes to login key slot 1 and the common user password
				// to slot 2.
				account.setUserLoginKey(1, tagValue);
			} else if(parser.getName().equals(USER_COMMON_PWD_TAG)) {
				account.setUserLoginKey(2, tagValue);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void xmlMediaTagUnpacket(XmlPullParser parser) {
		try {
			String tagText = parser.nextText();
			String tagValue = (tagText == null) ? "" : tagText;
			Media media = Media.getInstance(mContext);
			
			if(parser.getName().equals(VIDEO_CODEC_TAG)) {
				media.setVideoCodec(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(VIDEO_WIDTH_TAG)) {
				// Width and height arrive as separate tags, so each keeps the other component from
				// the current resolution. Example: with a current 1280x720, VideoWidth 1920 gives
				// 1920x720, then VideoHeight 1080 gives 1920x1080; either tag order ends the same.
				media.setVideoResolution((Integer.valueOf(tagValue)), media.getVideoResolution()[1]);
			} else if(parser.getName().equals(VIDEO_HEIGHT_TAG)) {
				media.setVideoResolution(media.getVideoResolution()[0], (Integer.valueOf(tagValue)));
			} else if(parser.getName().equals(VIDEO_FPS_TAG)) {
				media.setVideoFps(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(VIDEO_QUALITY_TAG)) {
				media.setVideoQuality(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(RECORD_SPLIT_TIME_TAG)) {
				media.setVideoSplitTime((Integer.valueOf(tagValue)));
			} else if(parser.getName().equals(PRE_RECORD_TIME_TAG)) {
				media.setPreRecordTime((Integer.valueOf(tagValue)));
			} else if(parser.getName().equals(POST_RECORD_TIME_TAG)) {
				media.setPostRecordTime(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(IMAGE_WIDTH_TAG)) {
				// The image resolution is paired the same way, each tag keeping the other current
				// component.
				media.setImageResolution(Integer.valueOf(tagValue), media.getImageResolution()[1]);
			} else if(parser.getName().equals(IMAGE_HEIGHT_TAG)) {
				media.setImageResolution(media.getImageResolution()[0], Integer.valueOf(tagValue));
			} else if(parser.getName().equals(IMAGE_QUALITY_TAG)) {
				media.setImageQuality(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(PLAYBACK_KEY_TAG)) {
				media.setMediaPlayBackKey(tagValue);
			} else if(parser.getName().equals(CUSTOM_WATER_MARK_TAG)) {
				media.setCustomWaterMark(tagValue);
			} else if(parser.getName().equals(WATER_MARK_TAG)) {
				media.setWaterMark(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(AUTO_RECORD_TAG)) {
				media.setAutoRecordEnable(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(LOOP_RECORD_TAG)) {
				media.setLoopRecordEnable(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(ENCRYPT_TAG)) {
				media.setEncryptionEnable(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(IS_FILE_SAVED_TAG)) {
				media.setMediaFileSaved(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(UNSAVED_FILE_PATH_TAG)) {
				media.setUnsavedFilePath(tagValue);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads one MPTT leaf into the Mptt object; text values are passed as is, and integer tags
	 * must parse or the whole read fails.
	 */
	private void xmlMpttTagUnpacket(XmlPullParser parser) {
		try {
			String tagText = parser.nextText();
			String tagValue = (tagText == null) ? "" : tagText;
			Mptt mptt = Mptt.getInstance(mContext);
			
			if(parser.getName().equals(MPTT_USER_NAME_TAG)) {
				mptt.setUserName(tagValue);
			} else if(parser.getName().equals(MPTT_USER_KEY_TAG)) {
				mptt.setUserKey(tagValue);
			} else if(parser.getName().equals(MPTT_SERVER_IP_TAG)) {
				mptt.setServerIP(tagValue);
			} else if(parser.getName().equals(MPTT_PORT_TAG)) {
				// The port is stored as text, so no number check happens here.
				mptt.setServerPort(tagValue);
			} else if(parser.getName().equals(MPTT_DOMAIN_NAME_TAG)) {
				mptt.setDomainName(tagValue);
			} else if(parser.getName().equals(MPTT_VIDEO_WIDTH_TAG)) {
				// The real-time video size is paired like the media resolution, keeping the other
				// component from the current value.
				mptt.setRealTimeVideoResolution((Integer.valueOf(tagValue)), mptt.getRealTimeVideoResolution()[1]);
			} else if(parser.getName().equals(MPTT_VIDEO_HEIGHT_TAG)) {
				mptt.setRealTimeVideoResolution(mptt.getRealTimeVideoResolution()[0], (Integer.valueOf(tagValue)));
			} else if(parser.getName().equals(MPTT_EMERGENCY_CALL_PRIORITY_TAG)) {
				mptt.setMpttEmergencyCallPriority(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(MPTT_FOAOROACSU_MODE_TAG)) {
				mptt.setMpttFoaoroacsuMode(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(MPTT_EMERGENCY_NUMBER_TAG)) {
				mptt.setMpttEmergencyNumber(tagValue);
			} else if(parser.getName().equals(MPTT_EMERGENCY_GROUP_NUMBER_TAG)) {
				mptt.setMpttEmergencyGroupNumber(tagValue);
			} else if(parser.getName().equals(MPTT_SHORT_MSG_PROMPT_ENABLE_TAG)) {
				mptt.setMpttShortMsgPromptEnable(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(MPTT_SHORT_MSG_ICON_PROMPT_TAG)) {
				mptt.setmpttShortMsgIconPrompt(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(MPTT_SHORT_MSG_OTHER_PROMPT_TAG)) {
				mptt.setmpttShortMsgOtherPrompt(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(MPTT_LOGIN_MODE_TAG)) {
				mptt.setMpttLoginMode(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(MPTT_AUDIO_RECORD_ENABLE_TAG)) {
				mptt.setMpttAudioRecordEnable(Boolean.valueOf(tagValue));
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads one Device leaf into the Device object, converting it by the same integer and flag
	 * rules as the other handlers.
	 */
	private void xmlDeviceTagUnpacket(XmlPullParser parser) {
		try {
			String tagText = parser.nextText();
			String tagValue = (tagText == null) ? "" : tagText;
			Device device = Device.getInstance(mContext);
			
			if(parser.getName().equals(DEV_BOOT_KEY_ON_TAG)) {
				device.setBootKeyEnable(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_BOOT_KEY_TAG)) {
				device.setBootKey(tagValue);
			} else if(parser.getName().equals(DEV_IR_STATUS_TAG)) {
				device.setIrStatus(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_IR_SENSITIVE_TAG)) {
				device.setIrSensitive(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_GSENSOR_SENSITIVE_TAG)) {
				device.setGsensorSensitive(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_MUTE_MODE_ON_TAG)) {
				device.setMuteModeEnable(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_AUDIO_VOLUME_TAG)) {
				device.setAudioVolume(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_LCD_BRIGHTNESS_TAG)) {
				device.setLcdBrightness(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_LCD_AUTO_BRIGHTNESS_ENABLE_TAG)) {
				device.saveCurrentScreenBrightnessAutoMode(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_AUTO_BRIGHTNESS_ADJ_TAG)) {
				device.setAutoBrightnessAdj(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_ANTI_FLICKER_TAG)) {
				device.setAntiFlicker(Integer.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_SAVED_WIFI_SSID_TAG + "1")) {
				device.setSavedWiFiSsid(0, tagValue);
			} else if(parser.getName().equals(DEV_SAVED_WIFI_SSID_TAG + "2")) {
				device.setSavedWiFiSsid(1, tagValue);
			} else if(parser.getName().equals(DEV_SAVED_WIFI_SSID_TAG + "3")) {
				device.setSavedWiFiSsid(2, tagValue);
			} else if(parser.getName().equals(DEV_SAVED_WIFI_SSID_TAG + "4")) {
				device.setSavedWiFiSsid(3, tagValue);
			} else if(parser.getName().equals(DEV_SAVED_WIFI_SSID_TAG + "5")) {
				device.setSavedWiFiSsid(4, tagValue);
			} else if(parser.getName().equals(DEV_SAVED_WIFI_KEY_TAG + "1")) {
				device.setSavedWiFiKey(0, tagValue);
			} else if(parser.getName().equals(DEV_SAVED_WIFI_KEY_TAG + "2")) {
				device.setSavedWiFiKey(1, tagValue);
			} else if(parser.getName().equals(DEV_SAVED_WIFI_KEY_TAG + "3")) {
				device.setSavedWiFiKey(2, tagValue);
			} else if(parser.getName().equals(DEV_SAVED_WIFI_KEY_TAG + "4")) {
				device.setSavedWiFiKey(3, tagValue);
			} else if(parser.getName().equals(DEV_SAVED_WIFI_KEY_TAG + "5")) {
				device.setSavedWiFiKey(4, tagValue);
			} else if(parser.getName().equals(DEV_APN_ID_TAG)) {
				device.saveCurrentApnId(tagValue);
			} else if(parser.getName().equals(DEV_KEY_A_PRESS_TAG)) {
				// The slot index follows the key constants' order, so KeyALongPress fills slot 1
				// and KeyBPress slot 2.
				device.setKeyEventFunction(0, Integer.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_KEY_A_LONG_PRESS_TAG)) {
				device.setKeyEventFunction(1, Integer.valueOf(tagValue));
			}  else if(parser.getName().equals(DEV_KEY_B_PRESS_TAG)) {
				device.setKeyEventFunction(2, Integer.valueOf(tagValue));
			} else if(parser.getName().equals(DEV_KEY_B_LONG_PRESS_TAG)) {
				device.setKeyEventFunction(3, Integer.valueOf(tagValue));
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void xmlPCToolsTagUnpacket(XmlPullParser parser) {
		try {
			// PC tools values are consumed but not applied
			parser.nextText();
			
			if(parser.getName().equals(MDM_SERVER_IP_TAG)) {
			} else if(parser.getName().equals(MDM_SERVER_PORT_TAG)) {
			} else if(parser.getName().equals(DEM_SERVER_IP_TAG)) {
			} else if(parser.getName().equals(DEM_SERVER_PORT_TAG)) {
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads one Other leaf into the Device object. DebugEn is read as a flag and AirplaneMode must
	 * be an integer.
	 */
	private void xmlOtherTagUnpacket(XmlPullParser parser) {
		try {
			String tagText = parser.nextText();
			String tagValue = (tagText == null) ? "" : tagText;
			Device device = Device.getInstance(mContext);
			
			if(parser.getName().equals(DEBUG_MODE_ENABLE_TAG)) {
				device.setDebugModeEnable(Boolean.valueOf(tagValue));
			} else if(parser.getName().equals(AIRPLANE_MODE_TAG)) {
				device.setCurrentAirplaneMode(Integer.valueOf(tagValue));
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
