package com.jaltatix.host;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * What a phone has from the start and Robolectric leaves empty: its ANDROID_ID, and the
 * permissions that the manifest asks for, as granted on install and by the user at the prompt.
 */
public final class Host {
	private Host() {
	}

	public static void phone() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			Shadows.shadowOf(app).grantPermissions(asked);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ContentResolver resolver = app.getContentResolver();
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "3f9a6c21d47b0e58");
		Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "3f9a6c21d47b0e58");
		// The program's own setting for its MQTT broker points at this machine, not at the address the code names.
		AndroidUtil.saveSharedPreferences(app, Constant.MqttUrl, "tcp://127.0.0.1:1883");
	}
}
