/*
 * Replaces the process default uncaught exception handler once init has run. On a crash it builds
 * a report from device info and the stack trace, then either opens PatchDialogActivity with it or
 * passes it to MainView.sendException.
 */
package com.jaltatix;

import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";
	public Context context;
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private boolean crashing;
	private static Map<String, String> deviceInfoMap;

	public static CrashHandler getInstance() {
		if(null==instance) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Must run before any crash: it stores the Context used for the report and dialog and saves
	 * the previous default handler for delegation.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this); 
		crashing = false;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Only the first uncaught exception is handled; only init resets the flag, so later
		// crashes are ignored.
		if(!crashing) {
			crashing = true;
			// handleException returns false only for a null Throwable, which goes to the saved
			// handler; otherwise, or with no saved handler, the app exits.
			if (!handleException(context, ex, true) && defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
			else {
				AndroidUtil.exit();
			}
		}
	}

	public boolean handleException(Context context, Throwable ex, boolean showFlag) {
		if (ex == null) {
			return false;
		}

		// getException reads this map and then clears it, so it is refilled right before each
		// report.
		deviceInfoMap = AndroidUtil.collectDeviceInfo(context);

		String exInfo = getException(ex);
		if(showFlag) {
			Intent intent = new Intent(context, PatchDialogActivity.class);
			// Starting an Activity from a Context that may not be an Activity requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.putExtra(Constant.ErrorContent, exInfo);
			context.startActivity(intent);
		}
		else {
			MainView.sendException(exInfo);
		}
		return true;
	}

	private String getException(Throwable ex) {

		StringBuffer sb = new StringBuffer();

		Iterator<String> iter = deviceInfoMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String val = deviceInfoMap.get(key);
			sb.append(key + "=" + val + "\n");
		}
		deviceInfoMap.clear();

		sb.append(CommonUtil.getStackTrace(ex));

		return sb.toString();
	}
}
