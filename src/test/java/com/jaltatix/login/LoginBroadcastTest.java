package com.jaltatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app logs the radio in by broadcast: the manifest's receiver gets it and starts the service without its screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginBroadcastTest {

	@Test
	public void loginBroadcastStartsTheServiceThatLogsInWithTheGivenAccount() throws Exception {
		Phone p = new Phone(null, null, false);
		p.app.sendBroadcast(new Intent("com.jaltatix.login").putExtra("account", "1003").putExtra("password", "1003pw"));
		Phone.idle(1);
		Intent started = shadowOf(p.app).getNextStartedService();
		assertEquals(PocService.class.getName(), started.getComponent().getClassName());
		assertFalse(started.getBooleanExtra("showUI", true));
		PocService service = Robolectric.buildService(PocService.class, started).create().startCommand(0, 1).get();
		assertTrue("online", Phone.idleUntil(() -> service.GetCurrentState() == PocService.OnLine));
		assertEquals("Carol", service.GetSelfName());
	}
}
