package com.jaltatix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class LocationUploadTest {
	@Before
	public void forgetUploads() {
		RecordingEngine.sent.clear();
	}

	@Test
	public void gpsFixIsUploadedAndTheNextRequestWaitsTheEngineInterval() {
		PocService service = Phone.loggedInAs("1001").service;
		Gps.fix(Gps.on(true), 22.5, 114.25);
		assertTrue("location uploaded", Phone.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
		assertEquals("SetLocation lat:22.5;lng:114.25;direction:90.0;speed:36.0;elevation:12.5;",
				RecordingEngine.last("SetLocation"));
		AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		long next = -1;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (KeepAliveUtil.Action_RequestLocationUpdates.equals(
					shadowOf(alarm.operation).getSavedIntent().getAction())) {
				next = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
			}
		}
		assertTrue("next request in " + next + " ms", next > 55000 && next <= 60000);
	}

	@Test
	public void userWithoutLocationPrivilegeSendsNoFix() {
		Phone.loggedInAs("1002");
		Gps.fix(Gps.on(true), 22.5, 114.25);
		Phone.settle();
		assertNull(RecordingEngine.last("SetLocation"));
	}

	@Test
	public void systemLocationOffRequestsNoFix() {
		Phone.loggedInAs("1001");
		Gps.fix(Gps.on(false), 22.5, 114.25);
		Phone.settle();
		assertNull(RecordingEngine.last("SetLocation"));
	}
}
