// Stand-in for the Baidu Location SDK's LocationClient: reports the fixes that the device's LocationManager gives.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static boolean agreed;
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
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
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public static void setAgreePrivacy(boolean agree) {
		agreed = agree;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!agreed || started) {
			return;
		}
		started = true;
		LocationManager lm = manager();
		for (String p : providers()) {
			try {
				lm.requestLocationUpdates(p, Math.max(1000, option.scanSpan), 0, updates, Looper.getMainLooper());
			} catch (RuntimeException e) {
			}
		}
		requestLocation();
	}

	public void stop() {
		if (started) {
			started = false;
			manager().removeUpdates(updates);
		}
	}

	public void restart() {
		stop();
		start();
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		Location best = null;
		for (String p : providers()) {
			try {
				Location l = manager().getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (RuntimeException e) {
			}
		}
		deliver(best);
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private List<String> providers() {
		List<String> list = new ArrayList<>();
		if (option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving) {
			list.add(LocationManager.GPS_PROVIDER);
		}
		if (option.mode != LocationClientOption.LocationMode.Device_Sensors) {
			list.add(LocationManager.NETWORK_PROVIDER);
		}
		return list;
	}

	private void deliver(Location l) {
		BDLocation b = new BDLocation();
		if (l == null) {
			b.locType = BDLocation.TypeCriteriaException;
		} else {
			b.locType = LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
			b.latitude = l.getLatitude();
			b.longitude = l.getLongitude();
			if (CoordinateConverter.inChina(b.latitude, b.longitude)) {
				b.locationWhere = 1;
				if ("bd09ll".equals(option.coorType)) {
					LatLng p = new CoordinateConverter().coord(new LatLng(b.latitude, b.longitude)).convert();
					b.latitude = p.latitude;
					b.longitude = p.longitude;
				}
			}
			b.altitude = l.getAltitude();
			b.radius = l.getAccuracy();
			b.direction = l.getBearing();
			b.speed = l.getSpeed();
		}
		for (BDLocationListener listener : new ArrayList<>(listeners)) {
			listener.onReceiveLocation(b);
		}
	}
}
