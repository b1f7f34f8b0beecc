package com.jaltatix.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class XchipRTKLocationManager implements LocationListener {
	private static final String TAG = "XchipRTKLocationManager";
	private static XchipRTKLocationManager instance;
	private PocService service;
	private LocationManager locationManager;
	private boolean receiving;

	private XchipRTKLocationManager(PocService service) {
		this.service = service;
		locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
	}

	public static XchipRTKLocationManager getInstance(PocService service) {
		if (instance == null) instance = new XchipRTKLocationManager(service);
		return instance;
	}

	public void startRTKReceive() {
		if (receiving) return;
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
			receiving = true;
		} catch (Exception e) {
			Log.e(TAG, "startRTKReceive:" + e.getMessage());
		}
	}

	public void stopRTKreceive() {
		locationManager.removeUpdates(this);
		receiving = false;
	}

	public void reStartRTKReceive() {
		stopRTKreceive();
		startRTKReceive();
	}

	public void injectGnssData(byte[] data, short length) {
		if (!receiving) return;
		byte[] rtcm = new byte[Math.min(length, data.length)];
		System.arraycopy(data, 0, rtcm, 0, rtcm.length);
		Bundle extras = new Bundle();
		extras.putByteArray("rtcm", rtcm);
		locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "inject_rtcm", extras);
	}

	@Override
	public void onLocationChanged(Location location) {
		service.onReceiveLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
