package com.jaltatix.manager;

import android.content.Context;
import android.content.Intent;

import com.evdenor.api.SDKManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class EvdenorManager {
	public static void runEvdenorService(Context context) {
		Intent intent = new Intent("com.evdenor.service.3RD_PARTY_CALL_MANAGER_SERVICE");
		intent.setPackage("com.evdenor.call");
		if (context.getPackageManager().resolveService(intent, 0) == null) return;
		try {
			context.startService(intent);
		} catch (Exception e) {
			Log.e("EvdenorManager", "runEvdenorService:" + e.getMessage());
		}
	}

	public static void runEvdenorSystemService(Context context) {
		SDKManager.getCommonManager(context);
	}

	public static void startKeyAccesibilityService(Context context) {
		AndroidUtil.enableAccessibilityService(context, true);
	}
}
