/*
 * Handles network-provider fixes. Every callback first stops Baidu location. A network fix is then
 * ignored if the mode is 1 or the board is "SMARTPHONE". Otherwise it is stored as the service's
 * network location. It is passed on as the current location in mode 4, or when GPS is stale or has
 * never reported and the GPS-only setting is off. LastLocationTime is a static field set after
 * each network fix that gets this far, unless the GPS-only setting returned early.
 */
package com.jaltatix.listener;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

// 实现位置监听器接口LocationListener
public class MyNetworkLocationListener implements LocationListener
{
	private static final String TAG = MyNetworkLocationListener.class.getSimpleName();
	private PocService service;
	public static long LastLocationTime;

	public MyNetworkLocationListener(PocService pocService)
	{
		this.service = pocService;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		Log.e(TAG,"onLocationChanged:"+location);
		//有位置更新时停止百度定位
		service.stopBaiduLocation();

		// Baidu location was stopped above for every callback, including null fixes and fixes from
		// other providers.
		if(null != location && location.getProvider().equals(LocationManager.NETWORK_PROVIDER))
		{
			Log.e(TAG,"onReceiveLocation:"+location.getLatitude()+","+location.getLongitude());

			int locationMode = AndroidUtil.loadSharedPreferences(service,Constant.LocationMode,Constant.getDefaultLocationMode());

			if(Config.IsVersionType(Config.VERSION_RTKLocation))
			{
				locationMode = Constant.RTKLocationMaps.get(locationMode);
			}

			if(locationMode == 1)return;
			if(Build.BOARD.equals("SMARTPHONE"))return;


			// Coordinates are narrowed to float; near 116 degrees a float step is about 7.6e-6
			// degrees, under a metre.
			service.setNetworkLocation((float)location.getLatitude(),(float) location.getLongitude());
			// Uses the GPS listener's static time. GetGpsInterval is multiplied by 1000, so it is
			// taken as seconds. Example: an interval of 10 gives a 40000 ms limit, so a GPS fix 45
			// s old lets this network fix through.
			long gpsLocationTimeInterval = System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime();
			Log.e(TAG, "gpsLocationTimeInterval:" + gpsLocationTimeInterval);
			// Mode 4 passes on every network fix, skipping the staleness test and the GPS-only
			// setting.
			if(locationMode == 4)
			{
				Log.e(TAG,"onReceiveLocation:"+location.getLatitude()+","+location.getLongitude());
				service.onReceiveLocation(location);
			}else if(gpsLocationTimeInterval > 30000+service.GetGpsInterval()*1000||service.getLastGpsTime()==0){
				//超过GPS上报间隔加30秒没有GPS位置，或从未有GPS位置，则采用网络数据来上报
				if(AndroidUtil.loadSharedPreferences(service, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly())) return;
				double Altitude = location.getAltitude();
				float Bearing = location.getBearing();
				double Latitude = location.getLatitude();
				double Longitude = location.getLongitude();
				double Accuracy = location.getAccuracy();
				float Speed = location.getSpeed();

				Log.e(TAG,  "Altitude："+Altitude);
				Log.e(TAG,  "Bearing："+Bearing);
				Log.e(TAG,  "Latitude："+Latitude);
				Log.e(TAG,  "Longitude："+Longitude);
				Log.e(TAG,  "Speed："+Speed);
				Log.e(TAG,  "Accuracy："+Accuracy);
				Log.e(TAG,"onReceiveLocation:"+location.getLatitude()+","+location.getLongitude());
				service.onReceiveLocation(location);
			}
			// Not reached when the GPS-only setting returns early, so the time then stays
			// unchanged.
			LastLocationTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle bundle)
	{
		Log.e(TAG, "onStatusChanged");
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		Log.e(TAG,"onProviderEnabled:"+provider);
		if (LocationManager.NETWORK_PROVIDER.equals(provider))
		{
			service.getMyNotificationManager().updateLocationNotification();
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		Log.e(TAG,"onProviderDisabled:"+provider);
		if (LocationManager.NETWORK_PROVIDER.equals(provider))
		{
			service.getMyNotificationManager().updateLocationNotification();
		}
	}

	public static long getLastLocationTime()
	{
		return LastLocationTime;
	}

	public static void setLastLocationTime(long lastLocationTime)
	{
		LastLocationTime = lastLocationTime;
	}
}
