/*
 * Receives GPS-provider fixes and passes them to PocService unless the stored location mode is 1.
 * In RTK builds the mode is first mapped through RTKLocationMaps. Each fix it passes on sets the
 * static LastLocationTime, which the network listener reads to tell whether GPS has gone stale.
 * Turning the GPS provider on or off refreshes the location notification. GPS status events are
 * logged, including satellite counts.
 */
package com.jaltatix.listener;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Iterator;

// 实现位置监听器接口LocationListener
public class MyGpsLocationListener implements LocationListener,GpsStatus.Listener
{
	private static final String TAG = MyGpsLocationListener.class.getSimpleName();
	private PocService service;
	/**
	 * Static, so one value is shared by all instances and read by MyNetworkLocationListener. The
	 * constructor sets it to now, so the network staleness window is timed from construction.
	 */
	private static long LastLocationTime;
	public static boolean canRequestGPSLocation = true;

	public MyGpsLocationListener(PocService pocService)
	{
		this.service = pocService;
		LastLocationTime = System.currentTimeMillis();
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// Null fixes and fixes from any other provider are ignored.
		if(null != location && location.getProvider().equals(LocationManager.GPS_PROVIDER))
		{
			Log.e(TAG,"onLocationChanged");

			int locationMode = AndroidUtil.loadSharedPreferences(service,Constant.LocationMode,Constant.getDefaultLocationMode());

			if(Config.IsVersionType(Config.VERSION_RTKLocation))
			{
				// In RTK builds the stored mode is replaced by its mapped value, so the checks
				// below test the mapped value.
				locationMode = Constant.RTKLocationMaps.get(locationMode);
			}

			// In mode 1 GPS fixes are dropped and LastLocationTime is left unchanged.
			if(locationMode == 1)
			{
				return;
			}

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

			service.onReceiveLocation(location);
			// Set only for fixes that were passed on, and after passing them, so the network
			// listener's stale check counts from the last GPS fix the service got.
			LastLocationTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle bundle)
	{
		switch (status)
		{
			case LocationProvider.AVAILABLE:
				Log.i(TAG, "当前GPS状态为可见状态");
				break;
			case LocationProvider.OUT_OF_SERVICE:
				Log.i(TAG, "当前GPS状态为服务区外状态");
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.i(TAG, "当前GPS状态为暂停服务状态");
				break;
			default:
				break;
		}
	}
	@Override
	public void onProviderEnabled(String provider)
	{
		Log.i(TAG, "onProviderEnabled:"+provider);
		if (LocationManager.GPS_PROVIDER.equals(provider))
		{
			service.getMyNotificationManager().updateLocationNotification();
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		Log.i(TAG, "onProviderDisabled:"+provider);
		if (LocationManager.GPS_PROVIDER.equals(provider))
		{
			service.getMyNotificationManager().updateLocationNotification();
		}
	}

	@Override
	public void onGpsStatusChanged(int event) {
		// Passing null makes getGpsStatus return a new GpsStatus object on each event.
		GpsStatus gpsStatus = ((LocationManager)service.getSystemService(Context.LOCATION_SERVICE)).getGpsStatus(null);
		switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.i(TAG, "第一次定位");
				Log.i(TAG, "自GPS系统模块被开启至第一次定位所消耗的时间：" + gpsStatus.getTimeToFirstFix());
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

				gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
				int count = 0;
				int count2 = 0;
				int count3 = 0;

				// The SNR threshold comes from preferences on each satellite event, so a changed
				// setting takes effect at once.
				int AvailableSatelliteSnr = AndroidUtil.loadSharedPreferences(service, Constant.AvailableSatelliteSnr, Constant.getDefaultAvailableSatelliteSnr());

				// count is every satellite listed, count2 those at or above the threshold, and
				// count3 those with SNR above zero. Example: SNRs 0, 15 and 30 with threshold 20
				// give 3, 1 and 2.
				while (iters.hasNext()) {
					GpsSatellite gpsSatellite = iters.next();
					count++;
					if(gpsSatellite.getSnr()>=AvailableSatelliteSnr)
					{
						count2++;
					}
					if(gpsSatellite.getSnr() > 0)
					{
						count3++;
					}
				}
				Log.i(TAG, "搜索到：" + count + "颗卫星,有效卫星数1："+count2+",有效卫星数2："+count3);
				break;
			case GpsStatus.GPS_EVENT_STARTED:
				Log.i(TAG, "定位启动");
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				Log.i(TAG, "定位结束");
				break;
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
