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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class LocationUploadTest {

	@Test
	public void gpsFixIsUploadedToTheEngine() {
		Online.login("1001");
		Online.fix(Online.gps(true), 22.5, 114.25);
		assertTrue("location uploaded", Online.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
		assertEquals("SetLocation lat:22.5;lng:114.25;direction:90.0;speed:36.0;elevation:12.5;",
				RecordingEngine.last("SetLocation"));
	}

	@Test
	public void afterAFixTheNextRequestWaitsTheEngineInterval() {
		PocService service = Online.login("1001");
		Online.fix(Online.gps(true), 22.5, 114.25);
		assertTrue(Online.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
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
		Online.login("1002");
		Online.fix(Online.gps(true), 22.5, 114.25);
		Online.settle();
		assertNull(RecordingEngine.last("SetLocation"));
	}

	@Test
	public void systemLocationOffRequestsNoFix() {
		Online.login("1001");
		Online.fix(Online.gps(false), 22.5, 114.25);
		Online.settle();
		assertNull(RecordingEngine.last("SetLocation"));
	}
}
