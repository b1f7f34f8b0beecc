package com.jaltatix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatix.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class PatrolTest {

	@Test
	public void gpsCheckInSendsTheLastFixToTheEngine() {
		MainView main = Online.loginOnScreen("9001");
		Online.fix(Online.gps(true), 22.5, 114.25);
		assertTrue(Online.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
		main.OnCheckIn(null);
		assertTrue("checked in", Online.idleUntil(() -> RecordingEngine.last("Patrol") != null));
		assertEquals("Patrol 22.5;114.25 1", RecordingEngine.last("Patrol"));
	}

	@Test
	public void checkInWithoutARecentFixFailsAndSendsNothing() {
		MainView main = Online.loginOnScreen("9001");
		main.OnCheckIn(null);
		Online.settle();
		assertNull(RecordingEngine.last("Patrol"));
	}

	@Test
	public void checkInWithoutCheckInPrivilegeIsRefused() {
		MainView main = Online.loginOnScreen("1001");
		Online.fix(Online.gps(true), 22.5, 114.25);
		assertTrue(Online.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
		main.OnCheckIn(null);
		Online.settle();
		assertNull(RecordingEngine.last("Patrol"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(main.getString(com.jaltatix.R.string.noPrivilege)));
	}

	@Test
	public void secondCheckInWithinTwoSecondsIsRefused() {
		MainView main = Online.loginOnScreen("9001");
		Online.fix(Online.gps(true), 22.5, 114.25);
		assertTrue(Online.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
		main.OnCheckIn(null);
		main.OnCheckIn(null);
		Online.settle();
		assertEquals(1, RecordingEngine.sent.stream().filter(s -> s.startsWith("Patrol")).count());
		assertEquals(main.getString(com.jaltatix.R.string.tooFrequentOperation), ShadowToast.getTextOfLatestToast());
	}
}
