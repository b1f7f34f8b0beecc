package com.jaltatix.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.host.Host;
import com.jaltatix.util.AndroidUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** One login against the engine stand-in, and GPS fixes from the phone's location service. */
final class Online {
	private Online() {
	}

	static boolean idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}

	static PocService login(String account) {
		prepare(account);
		PocService.Status_Current = PocService.Status_OffLine;
		PocService service = Robolectric.setupService(PocService.class);
		return login(service);
	}

	static MainView loginOnScreen(String account) {
		prepare(account);
		PocService.Status_Current = PocService.Status_OffLine;
		PocService.Self = null;
		System.setProperty("robolectric.bindRealServices", "true");
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainView main = Robolectric.buildActivity(MainView.class, launch).setup().get();
		assertTrue("service bound", idleUntil(() -> PocService.Self != null && main.getService() != null));
		login(main.getService());
		return main;
	}

	private static void prepare(String account) {
		Host.phone();
		RecordingEngine.sent.clear();
		Application app = RuntimeEnvironment.getApplication();
		AndroidUtil.saveSharedPreferences(app, "AutoLogin", false);
		AndroidUtil.saveSharedPreferences(app, Constant.CanSendSOS, Constant.getDefaultCanSendSOS());
		AndroidUtil.saveSharedPreferences(app, Constant.LocationMode, Constant.getDefaultLocationMode());
		AndroidUtil.saveSharedPreferences(app, "Account", account);
		AndroidUtil.saveSharedPreferences(app, "Password", account + "pw");
	}

	private static PocService login(PocService service) {
		assertTrue("engine task running", idleUntil(() -> service.isTaskRun()));
		service.OnLogin(false);
		assertTrue("online", idleUntil(() -> service.getCurrentStatus() == 3));
		return service;
	}

	static LocationManager gps(boolean systemLocationOn) {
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

	static void settle() {
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}
}
