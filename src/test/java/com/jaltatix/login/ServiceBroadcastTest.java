package com.jaltatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.R;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Broadcasts that the service registers for: the phone's states and the program's own commands from other apps. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBroadcastTest {

	@Test
	public void thePhonesStatesReachTheService() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		p.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		p.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		p.app.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
		p.app.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
		assertTrue("charging", Phone.idleUntil(p.service::isBatteryCharging));
		assertTrue(p.service.getLastScreenOnTime() > 0);
		assertTrue(MyDynamicBroadcastReceiver.isScoConnected());
		assertTrue(p.service.isUSBConnected());
		// The user turns location off and on again: the program stops its GPS updates and asks for them again
		LocationManager lm = (LocationManager) p.app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertTrue("stopped", Phone.idleUntil(() -> shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()));
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue("asked again", Phone.idleUntil(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()));
	}

	@Test
	public void theProgramsCommandsReachTheirJobs() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		p.app.sendBroadcast(new Intent("com.jaltatix.setting").putExtra("voiceBroadcast", false));
		assertTrue("saved", Phone.idleUntil(() -> !AndroidUtil.loadSharedPreferences(p.app, "VoiceBroadcast", true)));
		p.app.sendBroadcast(new Intent("com.jaltatix.group.exit"));
		assertTrue("left the group", Phone.idleUntil(p.service::isNotInGroup));
		p.app.sendBroadcast(new Intent("com.jaltatix.user.invite.byname").putExtra("name", "Nobody"));
		assertTrue(Phone.idleUntil(() -> p.main.getString(R.string.TheUserWasNotFound).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(p.service.HasTmpGroup());
		p.app.sendBroadcast(new Intent("com.jaltatix.user.invite.byname").putExtra("name", "Dispatcher"));
		assertTrue("single call", Phone.idleUntil(p.service::HasTmpGroup));
		assertEquals("Dispatcher", p.service.GetActiveGroupName());
		p.app.sendBroadcast(new Intent("com.jaltatix.logout"));
		assertTrue("login screen", Phone.idleUntil(p::loginShown));
	}
}
