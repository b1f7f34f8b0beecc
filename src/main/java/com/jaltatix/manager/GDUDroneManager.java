package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class GDUDroneManager {
	private static final String TAG = "GDUDroneManager";
	private static GDUDroneManager instance;
	private boolean receiving;

	public static GDUDroneManager getInstance(PocService service) {
		if (instance == null) instance = new GDUDroneManager();
		return instance;
	}

	public void startReceiveVideoData() {
		receiving = true;
		Log.i(TAG, "startReceiveVideoData: no drone connected");
	}

	public void stopReceiveVideoData() {
		Log.i(TAG, "stopReceiveVideoData:" + receiving);
		receiving = false;
	}
}
