package com.jaltatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HardwareKeyTest {

	private static int sosRows(Phone p, long groupId) {
		ArrayList<MyMessage> list = new ArrayList<>();
		DataBaseManager.getInstance(p.main).getAllMessages(list);
		int n = 0;
		for (MyMessage m : list) {
			if ("SOS".equals(m.getMessage()) && m.getGroupId() == groupId) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void pttKeyTakesAndReleasesTheFloor() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		p.app.sendBroadcast(new Intent("com.android.ptt.down"));
		assertTrue("talking", Phone.idleUntil(p.service::isSelfSpeaking));
		assertTrue(PocService.isRecording());
		p.app.sendBroadcast(new Intent("com.android.ptt.up"));
		assertTrue("released", Phone.idleUntil(() -> !p.service.isSelfSpeaking()));
		assertFalse(PocService.isRecording());
	}

	@Test
	public void pttKeyWhileLoggedOutLogsInWithTheSavedAccount() throws Exception {
		Phone p = new Phone("1002", "1002pw", false).start();
		p.app.sendBroadcast(new Intent("com.android.ptt.down"));
		assertTrue(Phone.idleUntil(p::online));
		assertFalse(p.service.isSelfSpeaking());
	}

	@Test
	public void sosKeySendsSosToTheActiveGroup() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		p.service.EnterGroup(502, false);
		assertTrue(Phone.idleUntil(() -> p.service.GetActiveGroupId() == 502));
		p.app.sendBroadcast(new Intent("android.intent.action.SOS"));
		assertTrue(Phone.idleUntil(() -> sosRows(p, 502) > 0));
	}

	@Test
	public void pttSwitchKeyTogglesTheFloor() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		p.app.sendBroadcast(new Intent("com.jaltatix.ptt.switch"));
		assertTrue("talking", Phone.idleUntil(p.service::isSelfSpeaking));
		p.app.sendBroadcast(new Intent("com.jaltatix.ptt.switch"));
		assertTrue("released", Phone.idleUntil(() -> !p.service.isSelfSpeaking()));
	}
}
