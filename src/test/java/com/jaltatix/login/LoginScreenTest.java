package com.jaltatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void typedAccountLogsInAndLogoutBringsTheLoginScreenBack() throws Exception {
		Phone p = new Phone(null, null, false).start();
		assertTrue(p.loginShown());
		p.loggedIn("1001", "1001pw");
		assertFalse(p.login().isShown());
		assertEquals("Alice", p.service.GetSelfName());
		assertEquals("1001", AndroidUtil.loadSharedPreferences(p.app, "Account", (String) null));

		p.main.OnLogout(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue("login screen back", Phone.idleUntil(p::loginShown));
		assertEquals(0, p.service.GetCurrentState());
		assertFalse(p.main.isShowingMainView());
	}

	@Test
	public void wrongPasswordShowsTheErrorOnTheLoginScreen() throws Exception {
		Phone p = new Phone(null, null, false).start();
		p.type("1001", "not-the-password");
		assertTrue(Phone.idleUntil(() -> p.loginInfo().equals(p.service.getPocStrings()[1])));
		assertTrue(p.loginShown());
		assertEquals(0, p.service.GetCurrentState());
		boolean told = false;
		for (Intent i : shadowOf(p.app).getBroadcastIntents()) {
			told |= "com.jaltatix.ptt.pwderror".equals(i.getAction());
		}
		assertTrue("password error broadcast", told);
	}

	@Test
	public void emptyAccountIsRefused() throws Exception {
		Phone p = new Phone(null, null, false).start();
		p.type("", "1001pw");
		assertTrue(Phone.idleUntil(() -> p.loginInfo().equals(p.service.getPocStrings()[44])));
		assertTrue(p.loginShown());
		assertEquals(0, p.service.GetCurrentState());
		assertEquals(" ", AndroidUtil.loadSharedPreferences(p.app, "Account", (String) null));
	}
}
