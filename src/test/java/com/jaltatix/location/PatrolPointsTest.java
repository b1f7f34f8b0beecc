package com.jaltatix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PatrolPointActivity;
import com.jaltatix.PatrolRecordActivity;
import com.jaltatix.PocEngine;
import com.jaltatix.R;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.MapViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The server's patrol points after login, and a GPS check-in that the server answers with the point, kept as a record. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class PatrolPointsTest {
	@Before
	public void forgetUploads() {
		RecordingEngine.sent.clear();
	}

	private static List<String> names(Activity screen) {
		ListView list = screen.findViewById(R.id.ListView_patrolRecord);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextView_recordFirst)).getText().toString());
		}
		return names;
	}

	private static <T extends Activity> T open(Class<T> activity) {
		return Robolectric.buildActivity(activity, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void pointsAreListedAndACheckInAtOneAddsARecord() {
		MainView main = Phone.loggedInAs("9001").main;
		main.toPatrolPoint(null);
		List<String> points = names(open(PatrolPointActivity.class));
		assertEquals(3, points.size());
		assertTrue(points.toString(), points.get(0).endsWith("Gate") && points.get(2).endsWith("Yard night round"));

		Gps.fix(Gps.on(true), 22.5403, 114.0602);
		assertTrue(Phone.idleUntil(() -> RecordingEngine.last("SetLocation") != null && RecordingEngine.last("SetLocation").contains("22.5403")));
		main.OnCheckIn(null);
		assertTrue("one record a rule of the yard", Phone.idleUntil(() -> main.getService().getDataBaseManager().getPatrolRecord(9001).size() == 2));
		main.getPatrolManager().CheckNFC(null, "04a1b2c3");
		assertTrue("the gate's card", Phone.idleUntil(() -> main.getService().getDataBaseManager().getPatrolRecord(9001).size() == 3));
		main.getPatrolManager().CheckNFC(null, "0000");
		assertTrue("an unknown card", Phone.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("handlePatrolRequestResult:code:-2"))));
		Phone.settle();
		main.toPatrolRecord(null);
		List<String> records = names(open(PatrolRecordActivity.class));
		assertEquals(3, records.size());
	}

	@Test
	public void patrolPointsAreDrawnOnceWhenTheMapIsShownAgain() throws Exception {
		MainView main = Phone.loggedInAs("9001").main;
		main.showMapView();
		assertTrue("map shown", Phone.idleUntil(main::isShowingMap));
		PocEngine.NotifyGpsPatrolPoint("[{\"name\":\"Yard\",\"lat\":22.54,\"lng\":114.06}]");
		Field f = MapViewManager.class.getDeclaredField("gpsPatrolLatLngs_mapbox");
		f.setAccessible(true);
		List<?> drawn = (List<?>) f.get(main.getMapManager());
		assertTrue("drawn", Phone.idleUntil(() -> drawn.size() == 1));
		main.doOnShowMap();
		Phone.settle();
		assertEquals(1, drawn.size());
	}
}
