package com.jaltatix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatix.MainView;
import com.jaltatix.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class PatrolTest {
	@Before
	public void forgetUploads() {
		RecordingEngine.sent.clear();
	}

	@Test
	public void gpsCheckInSendsTheLastFixToTheEngine() {
		MainView main = Phone.loggedInAs("9001").main;
		Gps.fix(Gps.on(true), 22.5, 114.25);
		assertTrue(Phone.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
		main.OnCheckIn(null);
		assertTrue("checked in", Phone.idleUntil(() -> RecordingEngine.last("Patrol") != null));
		assertEquals("Patrol 22.5;114.25 1", RecordingEngine.last("Patrol"));
	}

	@Test
	public void checkInWithoutARecentFixFailsAndSendsNothing() {
		MainView main = Phone.loggedInAs("9001").main;
		main.OnCheckIn(null);
		Phone.settle();
		assertNull(RecordingEngine.last("Patrol"));
	}

	@Test
	public void checkInWithoutCheckInPrivilegeIsRefused() {
		MainView main = Phone.loggedInAs("1001").main;
		Gps.fix(Gps.on(true), 22.5, 114.25);
		assertTrue(Phone.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
		main.OnCheckIn(null);
		Phone.settle();
		assertNull(RecordingEngine.last("Patrol"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(main.getString(com.jaltatix.R.string.noPrivilege)));
	}

	@Test
	public void secondCheckInWithinTwoSecondsIsRefused() {
		MainView main = Phone.loggedInAs("9001").main;
		Gps.fix(Gps.on(true), 22.5, 114.25);
		assertTrue(Phone.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
		main.OnCheckIn(null);
		main.OnCheckIn(null);
		Phone.settle();
		assertEquals(1, RecordingEngine.sent.stream().filter(s -> s.startsWith("Patrol")).count());
		assertEquals(main.getString(com.jaltatix.R.string.tooFrequentOperation), ShadowToast.getTextOfLatestToast());
	}
}
