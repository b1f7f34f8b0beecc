package com.jaltatix.location;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.jaltatix.KeepAliveUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** GPS fixes from the phone's location service. */
final class Gps {
	private Gps() {
	}

	static LocationManager on(boolean systemLocationOn) {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(systemLocationOn);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(40.0, 116.0));
		app.sendBroadcast(new Intent(KeepAliveUtil.Action_RequestLocationUpdates));
		ShadowLooper.idleMainLooper();
		return lm;
	}

	static void fix(LocationManager lm, double lat, double lng) {
		shadowOf(lm).simulateLocation(location(lat, lng));
	}

	private static Location location(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAltitude(12.5);
		location.setBearing(90f);
		location.setSpeed(10f);
		location.setAccuracy(5f);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}
}
