/*
 * Lazily builds one shared DeviceManager that is wired to a new LovUtility service binding. It
 * hands out that instance until release tears both down and clears the singleton, so a later
 * getInstance call starts a fresh binding.
 */
package com.yy.apiservice;

import android.content.Context;

public class ApiManager {

	private static final String TAG = "P2ApiManager";
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile ApiManager instance;
	private DeviceManager mDeviceManager;

	public static ApiManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ApiManager.class) {
				if (instance == null)
					instance = new ApiManager(context);
			}
		}
		return instance;
	}

	private ApiManager(Context context) {
		LovUtility lovUtility = new LovUtility(context);
		mDeviceManager = new DeviceManager(context, lovUtility);
	}

	public void release() {
		if (mDeviceManager != null) {
			mDeviceManager.release();
			mDeviceManager = null;
		}
		if (instance != null)
			instance = null;
	}

	public DeviceManager getDeviceManager() {
		return mDeviceManager;
	}

}
