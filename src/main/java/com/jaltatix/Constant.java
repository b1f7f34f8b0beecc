/*
 * Names settings entries and fixed result, mode, language and notification codes as constants
 * shared across the app. CrashHandler uses ErrorContent as the Intent extra key that carries a
 * crash report.
 */
package com.jaltatix;

public class Constant {

	/**
	 * The String constants that follow are key names, and each equals its field name except IP,
	 * whose value is "Ip".
	 */
	public static final String SettingFileName = "PocSettingFile";
	
	public static final String LoginMode = "LoginMode";	
	
	// Account
	public static final String IP = "Ip";
	public static final String Url = "Url";
	public static final String Account = "Account";
	public static final String Password = "Password";
	public static final String SavePassword = "SavePassword";
	public static final String IMEI = "IMEI";
	public static final String FocusOnSpeaker = "FocusOnSpeaker";
	public static final String ShowNetworkSpeed = "ShowNetworkSpeed";
	public static final String DisplaySOS = "DisplaySOS";
	public static final String DisplayFlotWindow = "DisplayFlotWindow";
	public static final String VoiceBroadcast = "VoiceBroadcast";
	public static final String AutoLogin = "AutoLogin";
	public static final String AutoStart = "AutoStart";
	public static final String UnLock = "UnLock";
	public static final String PressVolume = "PressVolume";
	public static final String TrackTime = "TrackTime";
	public static final String HasFloatPermission = "HasFloatPermission";
	public static final String IgnoreVersionCode = "IgnoreVersionCode";
	public static final String AutoStartUI = "AutoStartUI";
	// Result for Checking Account
	public static final int Result_Failed = -1;
	/**
	 * Success is 0 and failure is -1, so a result can also be tested by its sign.
	 */
	public static final int Result_Success = 0;
	
	/**
	 * Plain ints 1 and 2; nothing in this class ties them to the LoginMode key.
	 */
	public static final int LoginMode_County = 1;
	public static final int LoginMode_Custom = 2;
	
	/**
	 * Language codes start at 0, while the notification ids below start at 1.
	 */
	public static final int Language_CN = 0;
	public static final int Language_EN = 1;
	
	public static final int Notification_main = 1;
	public static final int Notification_light = 2;

	public static final String ErrorTitle = "ErrorTitle";
	/**
	 * Used by CrashHandler as the Intent extra key holding the crash report text sent to
	 * PatchDialogActivity.
	 */
	public static final String ErrorContent = "ErrorContent";
}
