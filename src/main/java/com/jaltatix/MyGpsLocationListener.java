/*
 * Receives location updates and forwards only GPS-provider fixes to MainView. Each forwarded fix
 * stamps the static lastLocationTime, which MyNetworkLocationListener reads to hold back network
 * fixes for 60 seconds after a GPS fix. Status changes are only logged, and enabling or disabling
 * a provider has no effect.
 */
package com.jaltatix;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

class MyGpsLocationListener implements LocationListener {

	/**
	 * Wall-clock milliseconds of the last forwarded GPS fix; it stays 0 until the first one, which
	 * lets network fixes through from the start.
	 */
	public static long lastLocationTime = 0L;
	
	private static final String TAG = "MyGpsLocationListener";
	
	private MainView mainView;

	public MyGpsLocationListener(MainView mv) {
		this.mainView = mv;
	}
	
	@Override
	public void onLocationChanged(Location location) { // GPS定位信息发生改变时触发该方法

		if (location != null && location.getProvider().equals("gps") && mainView != null) {
			mainView.onReceiveLocation(location);
			lastLocationTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { // GPS状态改变时触发

		switch (status) {
		case LocationProvider.OUT_OF_SERVICE: // 状态服务区外状态
			
			Log.i(TAG, "当前GPS状态为服务区外状态");
			
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE: // 状态为暂停服务状态
			
			Log.i(TAG, "当前GPS状态为暂停服务状态");
			
			break;
		case LocationProvider.AVAILABLE: // 状态为可见状态
			
			Log.i(TAG, "当前GPS状态为可见状态");
			
			break;
		}
	}

	@Override
	public void onProviderEnabled(String provider) { // GPS开启时触发
		
		if(LocationManager.GPS_PROVIDER.equals(provider)){
			
		}
	}

	@Override
	public void onProviderDisabled(String provider) { // GPS禁用时触发
		
		if(LocationManager.GPS_PROVIDER.equals(provider)){
			
		}
	}

}
