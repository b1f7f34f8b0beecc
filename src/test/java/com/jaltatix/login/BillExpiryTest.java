package com.jaltatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jaltatix.PocEngine;
import com.jaltatix.R;
import com.jaltatix.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillExpiryTest {

	private static TextView expiry(Phone p) {
		return p.main.getSettingManager().getView().findViewById(R.id.TextView_expireDate);
	}

	@Test
	public void expiredDateWithoutSlashesIsShownAsTheEngineSendsIt() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		assertTrue(Phone.idleUntil(() -> expiry(p).getText().length() > 0));
		PocEngine.HandleBillExpireTime("2020-01-31");
		assertTrue(Phone.idleUntil(() -> expiry(p).getText().toString().equals("2020-01-31")));
	}

	@Test
	public void anAccountPastItsValidUntilDateIsRefused() {
		Phone p = new Phone().start();
		p.type("1004", "1004pw");
		assertTrue(Phone.idleUntil(() -> "Account expired".equals(p.loginInfo())));
		Phone.settle();
		assertTrue(p.loginShown());
		assertEquals(0, p.service.GetCurrentState());
	}

	@Test
	public void accountExpiryFromTheServerIsShownAndAnotherAccountAfterLogoutGetsItsOwn() throws Exception {
		Phone p = Phone.loggedInAs("1001");
		assertTrue(Phone.idleUntil(() -> expiry(p).getText().toString().equals("2099-12-31")));
		p.main.logout(null);
		assertTrue(Phone.idleUntil(p::loginShown));
		p.loggedIn("1003", "1003pw");
		assertTrue(Phone.idleUntil(() -> expiry(p).getText().toString().equals("2099-06-30")));
		assertEquals(View.VISIBLE, expiry(p).getVisibility());
	}
}
