package com.jaltatix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.entity.LatLng;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.standin.ShadowPocEngine;
import com.mapbox.mapboxsdk.annotations.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Members' positions come from the web server stand-in (what their phones sent) and are checked against fences. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class FenceTest {
	/** Bob's phone reports where it is to the engine stand-in, which the web server stand-in then answers with. */
	private static void bobAt(MainView main, double lat, double lng) throws Exception {
		Field f = FenceManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		main.getService().SetUserLocation(1002, "lat:" + lat + ";lng:" + lng + ";direction:0.0;speed:0.0;elevation:0.0;");
	}

	private static DataBaseManager depotFenceAndPoll(MainView main, Map<String, String> members) {
		FenceManager fences = FenceManager.getInstance(main);
		fences.loadFence();
		Fence fence = new Fence();
		fence.setName("Depot");
		fence.setType("Area");
		fence.setAll_alert(members == null);
		fence.setUser_map(members);
		fence.setInuse(true);
		fence.setIn_alert(true);
		fence.setPath(Arrays.asList(new LatLng(22.50, 114.00), new LatLng(22.50, 114.05), new LatLng(22.55, 114.05), new LatLng(22.55, 114.00)));
		fences.getFenceAreaList().add(fence);
		fences.updateAllfenceAreaList();
		DataBaseManager db = DataBaseManager.getInstance(main);
		db.deleteAllFenceEvent(9001);
		main.sendBroadcast(new Intent(KeepAliveUtil.Action_WakeUp));
		return db;
	}

	@Test
	public void mapPageShowsMembersAtTheServerPositions() throws Exception {
		MainView main = Phone.loggedInAs("9001").main;
		bobAt(main, 22.60, 114.10);
		main.showMapView();
		assertTrue("map shown", Phone.idleUntil(main::isShowingMap));
		main.sendBroadcast(new Intent(KeepAliveUtil.Action_WakeUp));
		Field field = MapViewManager.class.getDeclaredField("Marker_mapbox_users");
		field.setAccessible(true);
		Map<?, ?> markers = (Map<?, ?>) field.get(main.getMapManager());
		assertTrue("marker shown", Phone.idleUntil(() -> markers.containsKey(1002L)));
		Marker bob = (Marker) markers.get(1002L);
		assertEquals(22.6, bob.getPosition().getLatitude(), 1e-9);
		assertEquals(114.1, bob.getPosition().getLongitude(), 1e-9);
		assertTrue(bob.getSnippet(), bob.getSnippet().contains("Bob"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theDispatchersMapHasTheFenceAndMarkPointButtons() {
		MainView main = Phone.loggedInAs("9001").main;
		main.showMapView();
		assertTrue("map shown", Phone.idleUntil(main::isShowingMap));
		assertTrue(main.getMapManager().getView().findViewById(R.id.ImageView_fence).isShown());
		assertTrue(main.getMapManager().getView().findViewById(R.id.ImageView_markerPoint).isShown());
	}

	@Test
	public void memberOutsideAFenceIsRecordedAsLeavingIt() throws Exception {
		MainView main = Phone.loggedInAs("9001").main;
		bobAt(main, 22.60, 114.10);
		DataBaseManager db = depotFenceAndPoll(main, null);
		assertTrue("fence event", Phone.idleUntil(() -> !db.getFenceEvent(9001).isEmpty()));
		List<FenceEvent> events = db.getFenceEvent(9001);
		assertEquals(1, events.size());
		assertEquals("Depot", events.get(0).getFenceName());
		assertEquals("Bob", events.get(0).getWarnUserName());
		assertEquals(Integer.valueOf(1), events.get(0).getEvent());

	}

	@Test
	public void positionOlderThanFiveMinutesIsNotCheckedAgainstFences() throws Exception {
		MainView main = Phone.loggedInAs("9001").main;
		bobAt(main, 22.60, 114.10);
		ShadowPocEngine.positions().get(1002L).get(0)[4] -= 6 * 60 * 1000L;
		DataBaseManager db = depotFenceAndPoll(main, null);
		assertTrue("polled", Phone.idleUntil(() -> !main.getService().getMyPositionList().isEmpty()));
		assertTrue(db.getFenceEvent(9001).isEmpty());
	}

	@Test
	public void fenceOfOtherMembersIgnoresThisMember() throws Exception {
		MainView main = Phone.loggedInAs("9001").main;
		bobAt(main, 22.60, 114.10);
		DataBaseManager db = depotFenceAndPoll(main, Collections.singletonMap("1003", "Carol"));
		assertTrue("polled", Phone.idleUntil(() -> !main.getService().getMyPositionList().isEmpty()));
		assertTrue(db.getFenceEvent(9001).isEmpty());
	}
}
