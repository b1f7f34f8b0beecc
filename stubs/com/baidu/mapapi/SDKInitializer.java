// Stand-in for the Baidu Map SDK's initializer: keeps the privacy consent and the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static boolean agreed;
	private static Context context;

	public static void setAgreePrivacy(Context ctx, boolean agree) {
		agreed = agree;
	}

	public static void initialize(Context ctx) {
		if (agreed) {
			context = ctx.getApplicationContext();
		}
	}

	public static boolean isInitialized() {
		return context != null;
	}

	public static Context getContext() {
		return context;
	}
}
