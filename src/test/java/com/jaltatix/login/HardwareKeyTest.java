package com.jaltatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.jaltatix.EvdenorKeyEventBroadcastReceiver;
import com.jaltatix.NfcActivity;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.UploadVideoActivity;
import com.jaltatix.host.Phone;
import com.jaltatix.session.VideoSession;
import com.jaltatix.standin.ShadowPocEngine;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.manager.DeviceHandlerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HardwareKeyTest.Engine.class)
public class HardwareKeyTest {

	/** The engine stand-in, plus a record of the patrol check-ins it takes without keeping. */
	@Implements(PocEngine.class)
	public static class Engine extends ShadowPocEngine {
		static final List<String> patrols = new CopyOnWriteArrayList<>();

		@Implementation
		protected void Patrol(String content, int mode) {
			patrols.add(content + " " + mode);
		}
	}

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
		for (String[] key : new String[][]{{"com.android.ptt.down", "com.android.ptt.up"},
				{"com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN", "com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP"},
				{"com.hebs.action.ACTION_START_PTT", "com.hebs.action.ACTION_STOP_PTT"}, {"com.simware.ACTION_PPTDOWN", "com.simware.ACTION_PPTUP"}}) {
			p.app.sendBroadcast(new Intent(key[0]));
			assertTrue(key[0], Phone.idleUntil(p.service::isSelfSpeaking));
			assertTrue(PocService.isRecording());
			p.app.sendBroadcast(new Intent(key[1]));
			assertTrue(key[1], Phone.idleUntil(() -> !p.service.isSelfSpeaking()));
			assertFalse(PocService.isRecording());
		}
	}

	@Test
	public void heldSosKeySendsSosAndAShortPressDoesNot() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		p.service.EnterGroup(502, false);
		assertTrue(Phone.idleUntil(() -> p.service.GetActiveGroupId() == 502));
		Intent f2 = new Intent("com.meigsmart.meigkeyaccessibility.onkeyevent").putExtra("keycode", android.view.KeyEvent.KEYCODE_F2);
		// Created as Android creates a manifest receiver, with the no-argument constructor
		EvdenorKeyEventBroadcastReceiver keys = new EvdenorKeyEventBroadcastReceiver();
		keys.onReceive(p.app, new Intent(f2).putExtra("action", android.view.KeyEvent.ACTION_DOWN));
		keys.onReceive(p.app, new Intent(f2).putExtra("action", android.view.KeyEvent.ACTION_UP));
		Phone.idle(3);
		assertEquals(0, sosRows(p, 502));
		keys.onReceive(p.app, new Intent(f2).putExtra("action", android.view.KeyEvent.ACTION_DOWN));
		assertTrue("SOS after a long press", Phone.idleUntil(() -> sosRows(p, 502) > 0));
	}

	/** Logged in on a phone of the model: the program picks its key handler once a process, for the model. */
	private static Phone loggedInOn(String model) {
		ShadowBuild.setModel(model);
		ReflectionHelpers.setStaticField(DeviceHandlerManager.class, "instance", null);
		return new Phone(null, null, false).start().loggedIn("1001", "1001pw");
	}

	@After
	public void forgetTheModelsKeyHandler() {
		ReflectionHelpers.setStaticField(DeviceHandlerManager.class, "instance", null);
	}

	@Test
	public void heldF4AndF5SendOneSosAndALaterHeldF4AloneNone() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		p.service.EnterGroup(502, false);
		assertTrue(Phone.idleUntil(() -> p.service.GetActiveGroupId() == 502));
		p.app.sendBroadcast(new Intent("com.android.action.F4"));
		Phone.idle(2);
		assertEquals(0, sosRows(p, 502));
		p.app.sendBroadcast(new Intent("com.android.action.F5"));
		assertTrue("SOS after F4 and F5", Phone.idleUntil(() -> sosRows(p, 502) == 1));
		p.app.sendBroadcast(new Intent("com.android.action.F4"));
		Phone.idle(3);
		assertEquals(1, sosRows(p, 502));
	}

	@Test
	public void shortPressOfARadiosSosKeySendsNoSos() throws Exception {
		Phone p = loggedInOn("TD-M6");
		p.service.EnterGroup(502, false);
		assertTrue(Phone.idleUntil(() -> p.service.GetActiveGroupId() == 502));
		p.app.sendBroadcast(new Intent("unipro.hotkey.sos.down"));
		p.app.sendBroadcast(new Intent("unipro.hotkey.sos.up"));
		Phone.idle(5);
		assertEquals(0, sosRows(p, 502));
		p.app.sendBroadcast(new Intent("unipro.hotkey.sos.down"));
		assertTrue("SOS after a long press", Phone.idleUntil(() -> sosRows(p, 502) > 0));
	}

	@Test
	public void bodyCameraRecordKeyWithoutExtrasIsIgnoredAndAShortPressRecordsAudio() throws Exception {
		Phone p = loggedInOn("K89");
		p.app.sendBroadcast(new Intent("com.tyd.recordIntent"));
		Phone.settle();
		assertFalse(p.service.isRecordingAudio());
		p.app.sendBroadcast(new Intent("com.tyd.recordIntent").putExtra("isLongPress", false));
		assertTrue("recording audio", Phone.idleUntil(p.service::isRecordingAudio));
	}

	@Test
	public void nextAndPreviousGroupKeysChangeTheActiveGroup() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		long first = p.service.GetActiveGroupId();
		p.app.sendBroadcast(new Intent("com.motorolasolutions.intent.action.ACTION_BUTTON_NEXT"));
		assertTrue("next", Phone.idleUntil(() -> p.service.GetActiveGroupId() != first));
		p.app.sendBroadcast(new Intent("android.intent.action.CHANNELDOWN.down"));
		p.app.sendBroadcast(new Intent("android.intent.action.CHANNELDOWN.up"));
		assertTrue("previous", Phone.idleUntil(() -> p.service.GetActiveGroupId() == first));
	}

	@Test
	public void groupKeySelectsTheFirstGroupThenEntersIt() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		for (String key : new String[]{"com.pinhuan.action.pressed.GROUP", "android.ppt.select.group"}) {
			p.service.EnterGroup(502, false);
			assertTrue(Phone.idleUntil(() -> p.service.GetActiveGroupId() == 502));
			Phone.settle();
			p.app.sendBroadcast(new Intent(key));
			assertTrue(key, Phone.idleUntil(() -> p.service.getSelectGroupId() == 501));
			assertEquals(502, p.service.GetActiveGroupId());
			p.app.sendBroadcast(new Intent(key));
			assertTrue(key, Phone.idleUntil(() -> p.service.GetActiveGroupId() == 501));
		}
	}

	@Test
	public void nfcCardChecksInAtTheEngine() throws Exception {
		Engine.patrols.clear();
		Phone p = new Phone(null, null, false).start().loggedIn("9001", "9001pw");
		NdefMessage card = new NdefMessage(NdefRecord.createTextRecord("en", "gate 3"));
		Robolectric.buildActivity(NfcActivity.class, new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, (byte) 0xA5}).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{card})).setup();
		assertTrue("checked in", Phone.idleUntil(() -> Engine.patrols.contains("04A5 0")));
	}

	@Test
	public void uploadShortcutAndNameUpdateReachTheService() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		Robolectric.buildActivity(UploadVideoActivity.class).setup();
		assertTrue("uploading", Phone.idleUntil(() -> p.service.getVideoSessionManager().getVideoSessionByMode(VideoSession.VIDEO_MODE_UPLOAD) != null));
		p.app.sendBroadcast(new Intent("com.jaltatix.update.name"));
		p.app.sendBroadcast(new Intent("com.jaltatix.update.name").putExtra("name", "Alicia"));
		assertTrue(Phone.idleUntil(() -> "Alicia".equals(AndroidUtil.loadSharedPreferences(p.app, "LastUserUpdateName_" + p.service.getId(), null))));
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

	@Test
	public void heldConfirmKeyWipesOnlyWhenHeldAgainSoonAfterThePrompt() throws Exception {
		Phone p = new Phone(null, null, false).start().loggedIn("1001", "1001pw");
		p.app.sendBroadcast(new Intent("android.intent.action.ok.longpress"));
		Phone.idle(15);
		p.app.sendBroadcast(new Intent("android.intent.action.ok.longpress"));
		Phone.settle();
		assertFalse("no wipe without a fresh prompt", shadowOf(p.app).getBroadcastIntents().stream()
				.anyMatch(i -> "android.intent.action.MASTER_CLEAR".equals(i.getAction())));
		p.app.sendBroadcast(new Intent("android.intent.action.ok.longpress"));
		assertTrue("wipe when held again at the prompt", Phone.idleUntil(() -> shadowOf(p.app).getBroadcastIntents().stream()
				.anyMatch(i -> "android.intent.action.MASTER_CLEAR".equals(i.getAction()))));
	}

	@Test
	public void shortPressOfKeyOneOnAT710AReplaysTheLastTalkBurst() throws Exception {
		Phone p = loggedInOn("T710A");
		AndroidUtil.saveSharedPreferences(p.main, "RecordAudio", true);
		p.service.OnStartPtt();
		assertTrue("speaking", Phone.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("handlePCMData:RecordData"))));
		Phone.idle(3);
		p.service.OnEndPtt();
		assertTrue("kept", Phone.idleUntil(() -> p.service.getDataBaseManager().getVoiceMessageCount(1001) == 1));
		Phone.settle();
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.write(audio, 0, audio.length));
		for (String key : new String[]{"com.android.extKey.one.down", "com.android.extKey.one.shortpress", "com.android.extKey.one.up"}) {
			p.app.sendBroadcast(new Intent(key));
		}
		assertTrue("replayed", Phone.idleUntil(() -> played.size() > 0));
	}
}
