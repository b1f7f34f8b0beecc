package com.jaltatix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.MediaButtonReceiver;
import com.jaltatix.UploadVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Keys that reach the program only through the receivers its manifest declares: a headset's button, Motorola's channel keys, Evdenor's key events; the upload-video activity that it declares for other apps. */
@RunWith(RobolectricTestRunner.class)
public class ManifestReceiversTest {

	@Test
	public void headsetChannelAndEvdenorKeysReachTheService() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		// Android hands the headset's button to the component that the service registered with the AudioManager.
		Intent hook = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(p.app, MediaButtonReceiver.class))
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		p.app.sendBroadcast(hook);
		assertTrue("headset talks", Phone.idleUntil(p.service::isSelfSpeaking));
		p.app.sendBroadcast(hook);
		assertTrue("headset releases", Phone.idleUntil(() -> !p.service.isSelfSpeaking()));

		long first = p.service.GetActiveGroupId();
		p.app.sendBroadcast(new Intent("com.motorolasolutions.intent.action.ACTION_CHANNEL_NEXT"));
		assertTrue("next channel", Phone.idleUntil(() -> p.service.GetActiveGroupId() != first));
		p.app.sendBroadcast(new Intent("com.motorolasolutions.intent.action.ACTION_CHANNEL_PREV"));
		assertTrue("previous channel", Phone.idleUntil(() -> p.service.GetActiveGroupId() == first));

		Intent f9 = new Intent("com.meigsmart.meigkeyaccessibility.onkeyevent").putExtra("keycode", KeyEvent.KEYCODE_F9);
		p.app.sendBroadcast(new Intent(f9).putExtra("action", KeyEvent.ACTION_DOWN));
		assertTrue("F9 talks", Phone.idleUntil(p.service::isSelfSpeaking));
		p.app.sendBroadcast(new Intent(f9).putExtra("action", KeyEvent.ACTION_UP));
		assertTrue("F9 releases", Phone.idleUntil(() -> !p.service.isSelfSpeaking()));
	}

	@Test
	public void uploadVideoActivityResolvesAndAsksForTheUpload() {
		Application app = RuntimeEnvironment.getApplication();
		Intent open = new Intent().setComponent(new ComponentName(app.getPackageName(), UploadVideoActivity.class.getName()));
		assertNotNull(app.getPackageManager().resolveActivity(open, 0));
		assertTrue(Robolectric.buildActivity(UploadVideoActivity.class, open).setup().get().isFinishing());
		assertEquals("android.intent.action.POC.upload", Shadows.shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
