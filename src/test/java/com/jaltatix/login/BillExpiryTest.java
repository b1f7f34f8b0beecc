package com.jaltatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jaltatix.host.Phone;
import com.jaltatix.PocEngine;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BillExpiryTest {

	private static TextView expiry(Phone p) {
		return p.main.getSettingManager().getView().findViewById(R.id.TextView_expireDate);
	}

	private static Phone serverInLocalZone() throws Exception {
		Phone p = new Phone(null, null, false);
		int localZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
		AndroidUtil.saveSharedPreferences(p.app, Constant.ServerTimeZoneEn, localZone);
		return p.start();
	}

	@Test
	public void accountExpiryFromTheServerIsShownAfterLogin() throws Exception {
		Phone p = serverInLocalZone().loggedIn("1003", "1003pw");
		assertTrue(Phone.idleUntil(() -> expiry(p).getText().toString().equals("2027-06-30")));
		assertEquals(View.VISIBLE, expiry(p).getVisibility());
	}

	@Test
	public void expiredDateWithoutSlashesIsShownAsTheEngineSendsIt() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		assertTrue(Phone.idleUntil(() -> expiry(p).getText().length() > 0));
		PocEngine.HandleBillExpireTime("2020-01-31");
		assertTrue(Phone.idleUntil(() -> expiry(p).getText().toString().equals("2020-01-31")));
	}

	@Test
	public void anotherAccountAfterLogoutGetsItsOwnExpiry() throws Exception {
		Phone p = serverInLocalZone().loggedIn("1001", "1001pw");
		assertTrue(Phone.idleUntil(() -> expiry(p).getText().toString().equals("2030-12-31")));
		p.main.logout(null);
		assertTrue(Phone.idleUntil(p::loginShown));
		p.loggedIn("1003", "1003pw");
		assertTrue(Phone.idleUntil(() -> expiry(p).getText().toString().equals("2027-06-30")));
	}
}
