package com.jaltatix.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.standin.ShadowPocEngine;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * After login through the login screen: the group and member lists, entering a group from the
 * group menu, talking with the PTT button, a temporary group, a voice call from the member menu
 * (its video call is VideoRecordTest's), monitoring, broadcast talk set in the dispatch menu;
 * on the 3DPTT build (537), "Enlarge" giving the page the top area's space.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class GroupJobsTest {
	static final int DISPATCH = 2, PATROL = 3;

	static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	/** The shown view in the tree whose text is the text. */
	public static View withText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void groupsAndMembersOfTheAccountAreListedWithTheirStatus() {
		Phone s = Phone.loggedInAs("1001");
		assertEquals(Arrays.asList("Buddy list(1/0)", "Online user(2)", "Dispatch(4/3/2)", "Patrol(2/2/1)"), s.rows());
		s.list().performItemClick(s.row(DISPATCH), DISPATCH, 0);
		Phone.settle();
		assertEquals(PocService.ShowUser, PocService.ShowType);
		assertEquals(Arrays.asList("Alice", "Dispatcher", "Carol", "Bob"), s.rows());
		int[] status = new int[4];
		for (int i = 0; i < 4; i++) {
			status[i] = PocService.FilterUserList.get(i).getStatus();
		}
		assertEquals("in this group: 3, online in another: 2, offline: 1", "[3, 3, 2, 1]", Arrays.toString(status));
		assertEquals("online, other and offline art", Arrays.asList(R.drawable.normal_online, R.drawable.normal_oth, R.drawable.normal_offline), Arrays.asList(
				shadowOf(((ImageView) s.row(0).findViewById(R.id.header)).getDrawable()).getCreatedFromResId(),
				shadowOf(((ImageView) s.row(2).findViewById(R.id.header)).getDrawable()).getCreatedFromResId(),
				shadowOf(((ImageView) s.row(3).findViewById(R.id.header)).getDrawable()).getCreatedFromResId()));
	}

	@Test
	public void enterGroupFromTheGroupMenuMakesItActive() {
		Phone s = Phone.loggedInAs("1001");
		assertEquals("Dispatch", s.service.GetActiveGroupName());
		s.menu(PATROL).findViewById(R.id.Button_enterGroup).performClick();
		assertTrue(Phone.idleUntil(() -> s.service.GetActiveGroupId() == 502));
		Phone.settle();
		assertEquals("Patrol", s.service.GetActiveGroupName());
		assertTrue(Phone.texts(s.main.getWindow().getDecorView()).toString(), Phone.texts(s.main.getWindow().getDecorView()).contains("Patrol"));
	}

	@Test
	public void holdingThePttButtonGivesTheFloorToSelfAndReleaseEndsIt() {
		Phone s = Phone.loggedInAs("1001");
		View ptt = s.main.findViewById(R.id.Button_SpkBtn);
		touch(ptt, MotionEvent.ACTION_DOWN);
		assertTrue("floor given", Phone.idleUntil(() -> s.service.isSelfSpeaking()));
		assertTrue("start tone of this build", ShadowLog.getLogs().stream().anyMatch(l -> ("SoundPlayManager:playRaw:id:-1,rawId:" + R.raw.moto_talk).equals(l.msg)));
		Phone.settle();
		assertTrue(s.windowTexts().toString(), s.windowTexts().contains(s.service.getPocStrings()[22]));
		touch(ptt, MotionEvent.ACTION_UP);
		assertTrue("floor released", Phone.idleUntil(() -> !s.service.isSelfSpeaking()));
		assertTrue("voice reached the engine", ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.matches("voice taken: [1-9][0-9]* bytes.*")));
		Phone.settle();
		assertFalse(s.windowTexts().contains(s.service.getPocStrings()[22]));
	}

	@Test
	public void theDispatchersTalkReachesTheSpeakerSampleForSample() {
		Phone.loggedInAs("1001");
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.write(audio, 0, audio.length));
		// A 1 kHz tone at 8 kHz, 16-bit: 10 packets of 320 samples.
		byte[] tone = new byte[6400];
		for (int i = 0; i < tone.length / 2; i++) {
			short v = (short) (8000 * Math.sin(2 * Math.PI * i / 8));
			tone[2 * i] = (byte) v;
			tone[2 * i + 1] = (byte) (v >> 8);
		}
		ShadowPocEngine.speak(9001, tone);
		assertTrue("played", Phone.idleUntil(() -> played.size() >= tone.length));
		assertArrayEquals(tone, played.toByteArray());
	}

	@Test
	public void inviteFromTheMemberMenuOpensATemporaryGroup() {
		Phone s = Phone.loggedInAs("1001");
		s.list().performItemClick(s.row(DISPATCH), DISPATCH, 0);
		Phone.settle();
		s.menu(s.rows().indexOf("Dispatcher")).findViewById(R.id.Button_usermenu_inviteTmpGroup).performClick();
		assertTrue(Phone.idleUntil(() -> s.service.HasTmpGroup()));
		Phone.settle();
		assertEquals("Dispatcher", s.service.GetActiveGroupName());
		assertEquals(Arrays.asList("Alice", "Dispatcher"), s.rows());
	}

	@Test
	public void monitorButtonOfAGroupRowMonitorsIt() {
		Phone s = Phone.loggedInAs("1001");
		View button = s.row(PATROL).findViewById(R.id.Button_monitorGroup);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertTrue(Phone.idleUntil(() -> s.service.hasMonitorGroup(502L)));
		Phone.settle();
		Button item = s.menu(PATROL).findViewById(R.id.Button_monitorGroup);
		assertEquals(s.main.getString(R.string.cancelMonitorGroup), item.getText().toString());
		assertTrue("saved for the next login", Phone.idleUntil(() -> "502,".equals(AndroidUtil.loadSharedPreferences(s.main, "1001-MonitorGroupIds", ""))));
	}

	@Test
	public void videoMonitorOfAnOnlineMemberConnectsAndAnOfflineOneIsRefused() {
		Phone s = Phone.loggedInAs("1001");
		VideoSessionManager video = s.service.getVideoSessionManager();
		s.list().performItemClick(s.row(DISPATCH), DISPATCH, 0);
		Phone.settle();
		View menu = s.menu(s.rows().indexOf("Dispatcher"));
		assertEquals("no auto chat privilege", View.GONE, menu.findViewById(R.id.Button_usermenu_AutoChat).getVisibility());
		View monitor = menu.findViewById(R.id.Button_usermenu_videoMonitor);
		assertEquals("video monitor privilege", View.VISIBLE, monitor.getVisibility());
		monitor.performClick();
		assertTrue("connected", Phone.idleUntil(() -> video.getVideoSession(9001) != null
				&& video.getVideoSession(9001).getStatus() == VideoSession.VIDEO_STATUS_CONNECTED));
		video.InviteVideo(1002, "Bob", VideoSession.VIDEO_MODE_MONITOR, false);
		assertTrue("refused", Phone.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("HandleInviteVideo:1002,-1"))));
		Phone.settle();
		assertNull(video.getVideoSession(1002));
	}

	@Test
	public void dispatchMenuOfTheMainScreenSetsBroadcastTalkWhoseMicrophoneTakesAndFreesTheFloor() {
		Phone s = Phone.loggedInAs("1001");
		withText(s.main.getWindow().getDecorView(), "Dispatch menu").performClick();
		View menu = s.popup(R.id.RelativeLayout_BroadcastPTT);
		menu.findViewById(R.id.RelativeLayout_BroadcastPTT).performClick();
		assertEquals(Constant.DispatchCallMode_BroadCastCall, (int) AndroidUtil.loadSharedPreferences(s.main, Constant.DispatchCallMode, 0));
		menu.findViewById(R.id.RelativeLayout_exitMenu).performClick();
		Phone.settle();
		View microphone = s.popup(R.id.LinearLayout_pttSpeak).findViewById(R.id.LinearLayout_pttSpeak);
		touch(microphone, MotionEvent.ACTION_DOWN);
		assertTrue("floor taken", Phone.idleUntil(() -> s.service.isSelfSpeaking()));
		touch(microphone, MotionEvent.ACTION_UP);
		assertTrue("floor freed", Phone.idleUntil(() -> !s.service.isSelfSpeaking()));
		touch(microphone, MotionEvent.ACTION_DOWN);
		assertTrue("floor taken again", Phone.idleUntil(() -> s.service.isSelfSpeaking()));
		touch(microphone, MotionEvent.ACTION_CANCEL);
		assertTrue("a cancelled touch frees it too", Phone.idleUntil(() -> !s.service.isSelfSpeaking()));
	}

	@Test
	public void aVoiceCallFromTheMemberMenuConnectsAndItsScreenHangsUp() {
		Phone s = Phone.loggedInAs("1001");
		com.jaltatix.common.Config.SystemLogType = 1;
		VideoSessionManager calls = s.service.getVideoSessionManager();
		String connected = s.main.getString(R.string.VoiceCall);
		s.list().performItemClick(s.row(DISPATCH), DISPATCH, 0);
		Phone.settle();
		View call = s.menu(s.rows().indexOf("Dispatcher")).findViewById(R.id.Button_usermenu_AudioChat);
		assertEquals(View.VISIBLE, call.getVisibility());
		call.performClick();
		assertTrue("call connected", Phone.idleUntil(() -> s.windowTexts().contains(connected)));
		assertEquals(9001L, calls.getVoiceCallSessionUserId());
		assertTrue(Phone.texts(calls.getView()).contains("Dispatcher"));
		View hangUp = withText(calls.getView(), s.main.getString(R.string.HangUp));
		hangUp.performClick();
		assertTrue("engine ended the call", Phone.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("NotifyVoiceCallEnd"))));
		Phone.settle();
		assertEquals(0, calls.getVideoSessionCount());
		assertFalse(s.windowTexts().contains(connected));
	}

	@Test
	public void enlargeOnThe3dPttBuildGivesThePageTheTopAreasSpaceAndASecondTapGivesItBack() {
		com.jaltatix.common.Config.ChildVersionType = com.jaltatix.common.Config.Version_3DPTT_Normal;
		try {
			Phone s = new Phone().start();
			s.type("1001", "1001pw");
			assertTrue("online", Phone.idleUntil(() -> s.service.GetCurrentState() == PocService.OnLine));
			Phone.settle();
			View root = s.main.getWindow().getDecorView(), top = root.findViewById(R.id.RelativeLayout_top), page = root.findViewById(R.id.RelativeLayout_pageView);
			View info = root.findViewById(R.id.ShadowContainer_info), group = root.findViewById(R.id.ShadowContainer_group);
			int before = page.getHeight();
			withText(root, "Enlarge").performClick();
			Phone.settle();
			assertTrue(before + " -> " + page.getHeight(), page.getHeight() > before);
			assertEquals("page starts below the top area", top.getBottom(), page.getTop());
			assertEquals("boxes side by side", info.getTop(), group.getTop());
			assertTrue("boxes side by side", info.getLeft() >= group.getRight() || group.getLeft() >= info.getRight());
			withText(root, "Enlarge").performClick();
			Phone.settle();
			assertEquals(before, page.getHeight());
			assertEquals(top.getBottom(), page.getTop());
		} finally {
			com.jaltatix.common.Config.ChildVersionType = com.jaltatix.BuildConfig.ChildVersionType;
		}
	}

	/** On the simple PTT build (402) the group spinner, laid out at login, leaves the active group; a group the member picks in it is entered. */
	@Test
	public void theSimplePttBuildsGroupSpinnerLeavesTheActiveGroupTillTheMemberPicksOne() {
		com.jaltatix.common.Config.ChildVersionType = com.jaltatix.common.Config.VERSION_SimplePTT;
		try {
			Phone s = new Phone().start();
			s.type("1001", "1001pw");
			assertTrue("online", Phone.idleUntil(() -> s.service.GetCurrentState() == PocService.OnLine));
			Phone.settle();
			Spinner groups = s.main.findViewById(R.id.Spinner_GroupList);
			assertTrue(groups.isShown() && groups.getCount() > 1);
			assertEquals("Dispatch", s.service.GetActiveGroupName());
			int patrol = 0;
			while (PocService.FilterGroupList.get(patrol).getGroupId() != 502) {
				patrol++;
			}
			touch(groups, MotionEvent.ACTION_DOWN);
			groups.setSelection(patrol);
			assertTrue("picked group entered", Phone.idleUntil(() -> s.service.GetActiveGroupId() == 502));
		} finally {
			com.jaltatix.common.Config.ChildVersionType = com.jaltatix.BuildConfig.ChildVersionType;
		}
	}

	/** The active group's online members, asked for again (as the map's member list does), keep one id each beside their names. */
	@Test
	public void theActiveGroupsOnlineMembersAskedForAgainKeepOneIdEach() {
		Phone s = Phone.loggedInAs("1001");
		s.service.getActiveGroupOnlineUsers();
		assertEquals(s.service.getActiveGroupOnlineUsers().size(), s.service.getActiveGroupOnlineUserIds().size());
	}

	/** A voice queued just as the player has found its queue empty, before it ends, is played after the first. */
	@Test
	public void aVoiceQueuedAsThePlayerEndsIsPlayed() {
		Phone s = Phone.loggedInAs("1001");
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.write(audio, 0, audio.length));
		byte[] first = new byte[1600], second = new byte[1600];
		Arrays.fill(first, (byte) 1);
		Arrays.fill(second, (byte) 2);
		java.io.PrintStream out = ShadowLog.stream;
		boolean[] queued = {false};
		ShadowLog.stream = new java.io.PrintStream(new ByteArrayOutputStream()) {
			@Override
			public void println(String line) {
				if (!queued[0] && line.contains("AudioPlayManager:currentVoice:null")) {
					queued[0] = true;
					s.service.PlayData(second, false, false);
				}
			}
		};
		try {
			s.service.PlayData(first, false, false);
			assertTrue("second voice played", Phone.idleUntil(() -> {
				byte[] b = played.toByteArray();
				return b.length >= 3200 && b[b.length - 1] == 2;
			}));
		} finally {
			ShadowLog.stream = out;
		}
	}
}
