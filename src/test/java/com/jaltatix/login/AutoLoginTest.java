package com.jaltatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jaltatix.R;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@Test
	public void savedAccountLogsInOnStart() throws Exception {
		Phone p = new Phone("1002", "1002pw", true).start();
		assertTrue("online without typing", Phone.idleUntil(p::online));
		assertEquals("Bob", p.service.GetSelfName());
	}

	@Test
	public void withoutAutoLoginTheSavedAccountWaitsOnTheLoginScreen() throws Exception {
		Phone p = new Phone("1002", "1002pw", false).start();
		Phone.idle(10);
		assertTrue(p.loginShown());
		assertEquals(0, p.service.GetCurrentState());
		assertEquals("1002", ((EditText) p.login().findViewById(R.id.EditText_account)).getText().toString());
	}

	@Test
	public void forcedAutoLoginLogsInOnceAndIsCleared() throws Exception {
		Phone p = new Phone("1002", "1002pw", false);
		AndroidUtil.saveSharedPreferences(p.app, "ForceAutoLogin", true);
		p.start();
		assertTrue(Phone.idleUntil(p::online));
		assertFalse(AndroidUtil.loadSharedPreferences(p.app, "ForceAutoLogin", true));
	}
}
