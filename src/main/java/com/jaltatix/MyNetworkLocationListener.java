/*
 * Forwards network-provider fixes to MainView only while GPS has been silent, using the timestamp
 * kept by MyGpsLocationListener; the other callbacks do nothing.
 */
package com.jaltatix;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class MyNetworkLocationListener implements LocationListener {

	MainView mainView;

	public MyNetworkLocationListener(MainView mv) {
		this.mainView = mv;
	}

	@Override
	public void onLocationChanged(Location location) { // 网络定位信息发生改变时触发，GPS超过60秒未定位时才使用

		if (location != null && location.getProvider().equals("network") && mainView != null) {
			// Example: with a GPS fix at t, a network fix at t+30 s is dropped and one at t+61 s
			// is forwarded; one at exactly t+60 s is still dropped.
			if (System.currentTimeMillis() - MyGpsLocationListener.lastLocationTime > 60000L) {
				mainView.onReceiveLocation(location);
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { // 定位状态改变时触发

	}

	@Override
	public void onProviderEnabled(String provider) { // 定位开启时触发

		if(LocationManager.NETWORK_PROVIDER.equals(provider)){

		}
	}

	@Override
	public void onProviderDisabled(String provider) { // 定位禁用时触发

		if(LocationManager.NETWORK_PROVIDER.equals(provider)){

		}
	}

}
