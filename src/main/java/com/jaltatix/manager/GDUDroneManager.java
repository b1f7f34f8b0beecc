package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class GDUDroneManager {
	private static final String TAG = "GDUDroneManager";
	private static GDUDroneManager instance;
	private PocService service;
	private boolean receiving;

	private GDUDroneManager(PocService service) {
		this.service = service;
	}

	public static GDUDroneManager getInstance(PocService service) {
		if (instance == null) instance = new GDUDroneManager(service);
		return instance;
	}

	public void startReceiveVideoData() {
		receiving = true;
		Log.i(TAG, "startReceiveVideoData: no drone connected");
	}

	public void stopReceiveVideoData() {
		receiving = false;
		Log.i(TAG, "stopReceiveVideoData");
	}
}
