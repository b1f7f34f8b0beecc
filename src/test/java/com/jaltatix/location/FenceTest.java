package com.jaltatix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.MainView;
import com.jaltatix.api.Api;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.Fence;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.entity.LatLng;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.util.AndroidUtil;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Members' positions come from the dispatch web server (a loopback server here) and are checked against fences. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class FenceTest {
	private static HttpServer server;
	private static volatile String json;

	private static void positions(MainView main) throws Exception {
		// A fresh process as on a phone: the program's singletons that keep an earlier test's context go.
		for (Class<?> c : new Class<?>[]{AppAction.class, Api.class, FenceManager.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/api/getUsersPosition", exchange -> {
				byte[] body = json.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
		}
		AndroidUtil.saveSharedPreferences(main, Constant.URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		int zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
		AndroidUtil.saveSharedPreferences(main, Constant.ServerTimeZoneCn, zone);
		AndroidUtil.saveSharedPreferences(main, Constant.ServerTimeZoneEn, zone);
	}

	@AfterClass
	public static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static String bobAt(double lat, double lng) {
		return bobAt(lat, lng, 0);
	}

	private static String bobAt(double lat, double lng, long ageMillis) {
		return "[{\"userId\":1002,\"lat\":" + lat + ",\"lng\":" + lng + ",\"speed\":0,\"direction\":0,\"uploadTime\":\""
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMillis)) + "\"}]";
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
		MainView main = Online.loginOnScreen("9001");
		positions(main);
		json = bobAt(22.60, 114.10);
		main.showMapView();
		assertTrue("map shown", Online.idleUntil(main::isShowingMap));
		main.sendBroadcast(new Intent(KeepAliveUtil.Action_WakeUp));
		Field field = MapViewManager.class.getDeclaredField("Marker_mapbox_users");
		field.setAccessible(true);
		Map<?, ?> markers = (Map<?, ?>) field.get(main.getMapManager());
		assertTrue("marker shown", Online.idleUntil(() -> markers.containsKey(1002L)));
		Marker bob = (Marker) markers.get(1002L);
		assertEquals(22.6, bob.getPosition().getLatitude(), 1e-9);
		assertEquals(114.1, bob.getPosition().getLongitude(), 1e-9);
		assertTrue(bob.getSnippet(), bob.getSnippet().contains("Bob"));
	}

	@Test
	public void memberOutsideAFenceIsRecordedAsLeavingIt() throws Exception {
		MainView main = Online.loginOnScreen("9001");
		positions(main);
		json = bobAt(22.60, 114.10);
		DataBaseManager db = depotFenceAndPoll(main, null);
		assertTrue("fence event", Online.idleUntil(() -> !db.getFenceEvent(9001).isEmpty()));
		List<FenceEvent> events = db.getFenceEvent(9001);
		assertEquals(1, events.size());
		assertEquals("Depot", events.get(0).getFenceName());
		assertEquals("Bob", events.get(0).getWarnUserName());
		assertEquals(Integer.valueOf(1), events.get(0).getEvent());

	}

	@Test
	public void positionOlderThanFiveMinutesIsNotCheckedAgainstFences() throws Exception {
		MainView main = Online.loginOnScreen("9001");
		positions(main);
		json = bobAt(22.60, 114.10, 6 * 60 * 1000L);
		DataBaseManager db = depotFenceAndPoll(main, null);
		assertTrue("polled", Online.idleUntil(() -> !main.getService().getMyPositionList().isEmpty()));
		assertTrue(db.getFenceEvent(9001).isEmpty());
	}

	@Test
	public void fenceOfOtherMembersIgnoresThisMember() throws Exception {
		MainView main = Online.loginOnScreen("9001");
		positions(main);
		json = bobAt(22.60, 114.10);
		DataBaseManager db = depotFenceAndPoll(main, Collections.singletonMap("1003", "Carol"));
		assertTrue("polled", Online.idleUntil(() -> !main.getService().getMyPositionList().isEmpty()));
		assertTrue(db.getFenceEvent(9001).isEmpty());
	}
}
