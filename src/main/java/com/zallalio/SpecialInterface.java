/*
 * Reads device-specific values by reflection. Two methods query android.os.SystemProperties, but
 * only for the pocradio and skypoint version types. Three methods read named strings from
 * Settings.Global through MainView.Self's content resolver. Each method catches reflection
 * failures and returns a default.
 */
package com.zallalio;

import android.content.ContentResolver;

import com.jaltatix.MainView;
import com.jaltatix.common.Config;

import java.lang.reflect.Method;

public class SpecialInterface {
	private static final String TAG = "SpecialInterface";

	/**
	 * Returns true only when ro.build.touchui is exactly "1"; other version types, an unset
	 * property or a reflection failure all give false.
	 */
	public static boolean xinyun_hasTouchScreen() {
		if (Config.VersionType == Config.VERSION_pocradio || Config.VersionType == Config.VERSION_skypoint) {
			Class<?> cls;
			String value = "";
			try {
				cls = Class.forName("android.os.SystemProperties");
				Method get = cls.getMethod("get", String.class, String.class);
				// The receiver argument is ignored because SystemProperties.get is static.
				value = (String) get.invoke(cls, "ro.build.touchui", "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return "1".equals(value);
		}
		return false;
	}

	/**
	 * Returns persist.sys.volume_tone as an int, defaulting to 50. A non-numeric value such as
	 * "loud" throws NumberFormatException, which is caught, so the result is 50.
	 */
	public static int xinyun_getToneVolume() {
		if (Config.VersionType == Config.VERSION_pocradio || Config.VersionType == Config.VERSION_skypoint) {
			Class<?> cls;
			String value = "50";
			try {
				cls = Class.forName("android.os.SystemProperties");
				Method get = cls.getMethod("get", String.class, String.class);
				value = (String) get.invoke(cls, "persist.sys.volume_tone", "50");
				return Integer.valueOf(value);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return 50;
	}

	/**
	 * Returns null when the zzd_account key is unset or reflection fails. A null MainView.Self
	 * throws inside the try, so it also gives null.
	 */
	public static String oem_getAccount() {
		Class<?> cls;
		String value = null;
		try {
			cls = Class.forName("android.provider.Settings$Global");
			Method get = cls.getMethod("getString", ContentResolver.class, String.class);
			value = (String) get.invoke(cls, MainView.Self.getContentResolver(), "zzd_account");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return value;
	}

	/**
	 * Same lookup as oem_getAccount, using the key zzd_password, with null on any failure.
	 */
	public static String oem_getPassword() {
		Class<?> cls;
		String value = null;
		try {
			cls = Class.forName("android.provider.Settings$Global");
			Method get = cls.getMethod("getString", ContentResolver.class, String.class);
			value = (String) get.invoke(cls, MainView.Self.getContentResolver(), "zzd_password");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return value;
	}

	/**
	 * Same lookup, using the key zzd_dealerPassword, with null on any failure.
	 */
	public static String oem_getDealerPassword() {
		Class<?> cls;
		String value = null;
		try {
			cls = Class.forName("android.provider.Settings$Global");
			Method get = cls.getMethod("getString", ContentResolver.class, String.class);
			value = (String) get.invoke(cls, MainView.Self.getContentResolver(), "zzd_dealerPassword");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return value;
	}

}
