package com.jaltatix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.jaltatix.PocService;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login by IMEI: the web server gives the account bound to the phone's IMEI. */
@RunWith(RobolectricTestRunner.class)
public class ImeiLoginTest {

	@Test
	public void aFreshPhoneWhoseImeiIsBoundLogsThatAccountIn() throws Exception {
		Phone p = new Phone(null, null, true);
		shadowOf(p.app.getSystemService(TelephonyManager.class)).setImei(0, "860000000000001");
		p.start();
		assertTrue("online", Phone.idleUntil(() -> p.service.GetCurrentState() == PocService.OnLine));
		assertEquals("Bob", p.service.GetSelfName());
		assertEquals("1002", AndroidUtil.loadSharedPreferences(p.app, "Account", (String) null));
	}
}
