package com.jaltatix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class SosTest {
	@Before
	public void forgetUploads() {
		RecordingEngine.sent.clear();
	}

	private static PocService inPatrolGroup() {
		PocService service = Phone.loggedInAs("1001").service;
		service.EnterGroup(502, false);
		assertTrue("in Patrol", Phone.idleUntil(() -> service.GetActiveGroupId() == 502));
		return service;
	}

	@Test
	public void sosCarriesNameAndLastFixToTheActiveGroup() {
		PocService service = inPatrolGroup();
		Gps.fix(Gps.on(true), 22.5, 114.25);
		assertTrue(Phone.idleUntil(() -> RecordingEngine.last("SetLocation") != null));
		DataBaseManager db = DataBaseManager.getInstance(service);
		db.deleteGroupMessages(502, service.getId());
		service.sendBroadcast(new Intent("android.intent.action.SOS").putExtra("keycode", 2));
		assertTrue("SOS sent", Phone.idleUntil(() -> RecordingEngine.last("SendGroupData") != null));
		assertEquals("SendGroupData 502 SOSAlice\0\0\0,22.500000N,114.250000E,36.0,90.0,12.5,\0\0",
				RecordingEngine.last("SendGroupData"));
		ArrayList<MyMessage> messages = new ArrayList<>();
		db.getGroupMessages(messages, service.getId(), 502, "");
		assertEquals(1, messages.size());
		assertEquals("SOS", messages.get(0).getMessage());
	}

	@Test
	public void theDispatchersNextLoginShowsAlicesSos() {
		Phone p = Phone.loggedInAs("1001");
		p.service.sendBroadcast(new Intent("android.intent.action.SOS").putExtra("keycode", 2));
		assertTrue("SOS sent to Dispatch", Phone.idleUntil(() -> RecordingEngine.last("SendGroupData 501 SOS") != null));
		Phone.settle();
		p.main.logout(null);
		p.focused().loggedIn("9001", "9001pw");
		assertTrue("SOS alarm", Phone.idleUntil(() -> p.windowTexts().stream().filter(t -> t.startsWith("Alice sent you an SOS")).count() == 1));
		assertTrue(p.windowTexts().contains("SOS"));
	}

	@Test
	public void aPressOnTheSosButtonThatTheSystemCancelsSendsNothing() {
		Phone p = new Phone();
		AndroidUtil.saveSharedPreferences(p.app, "DisplaySOS", true);
		p.start().loggedIn("1001", "1001pw");
		View sos = p.popup(R.id.LinearLayout_sos).findViewById(R.id.LinearLayout_sos);
		sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		Phone.idle(3);
		assertNull(RecordingEngine.last("SendGroupData"));
	}

	@Test
	public void sosSwitchedOffSendsNothing() {
		PocService service = inPatrolGroup();
		AndroidUtil.saveSharedPreferences(service, Constant.CanSendSOS, false);
		service.sendBroadcast(new Intent("android.intent.action.SOS").putExtra("keycode", 2));
		Phone.settle();
		assertNull(RecordingEngine.last("SendGroupData"));
	}
}
