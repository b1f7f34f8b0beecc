package com.jaltatix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.manager.VideoSessionManager;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * After login through the login screen: the group and member lists, entering a group from the
 * group menu, talking with the PTT button, a temporary group and a voice call from the member
 * menu, monitoring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class GroupJobsTest {
	static final int DISPATCH = 2, PATROL = 3;

	static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	@Test
	public void groupsAndMembersOfTheAccountAreListedWithTheirStatus() {
		Screen s = Screen.login("1001", "1001pw");
		assertEquals(Arrays.asList("Buddy list(3/1)", "Online user(1)", "Dispatch(4/2/2)", "Patrol(2/1/0)"), s.rows());
		s.list().performItemClick(s.row(DISPATCH), DISPATCH, 0);
		s.settle();
		assertEquals(PocService.ShowUser, PocService.ShowType);
		assertEquals(Arrays.asList("Alice", "Dispatcher", "Bob", "Carol"), s.rows());
		int[] status = new int[4];
		for (int i = 0; i < 4; i++) {
			status[i] = PocService.FilterUserList.get(i).getStatus();
		}
		assertEquals("in this group: 3, offline: 1", "[3, 3, 1, 1]", Arrays.toString(status));
	}

	@Test
	public void enterGroupFromTheGroupMenuMakesItActive() {
		Screen s = Screen.login("1001", "1001pw");
		assertEquals("Dispatch", s.service.GetActiveGroupName());
		s.menu(PATROL).findViewById(R.id.Button_enterGroup).performClick();
		assertTrue(Screen.idleUntil(() -> s.service.GetActiveGroupId() == 502));
		s.settle();
		assertEquals("Patrol", s.service.GetActiveGroupName());
		assertTrue(s.screen().toString(), s.screen().contains("Patrol"));
	}

	@Test
	public void holdingThePttButtonGivesTheFloorToSelfAndReleaseEndsIt() {
		Screen s = Screen.login("1001", "1001pw");
		View ptt = s.main.findViewById(R.id.Button_SpkBtn);
		touch(ptt, MotionEvent.ACTION_DOWN);
		assertTrue("floor given", Screen.idleUntil(() -> s.service.isSelfSpeaking()));
		s.settle();
		assertTrue(s.windowTexts().toString(), s.windowTexts().contains(s.service.getPocStrings()[22]));
		touch(ptt, MotionEvent.ACTION_UP);
		assertTrue("floor released", Screen.idleUntil(() -> !s.service.isSelfSpeaking()));
		assertTrue("voice reached the engine", ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.matches("voice taken: [1-9][0-9]* bytes.*")));
		s.settle();
		assertFalse(s.windowTexts().contains(s.service.getPocStrings()[22]));
	}

	@Test
	public void aMembersTalkThatTheServerPlaysReachesTheSpeaker() throws Exception {
		Screen s = Screen.login("1001", "1001pw");
		AtomicInteger played = new AtomicInteger();
		ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.addAndGet(audio.length));
		Thread engine = new Thread(() -> {
			PocEngine.SetTalkerEx(new long[]{9001}, 501, "Dispatcher", true);
			PocEngine.StartPlay();
			for (int i = 0; i < 10; i++) {
				PocEngine.PlayData(640);
			}
		});
		engine.start();
		engine.join();
		assertTrue("played", Screen.idleUntil(() -> played.get() >= 9 * 640));
	}

	@Test
	public void inviteFromTheMemberMenuOpensATemporaryGroup() {
		Screen s = Screen.login("1001", "1001pw");
		s.list().performItemClick(s.row(DISPATCH), DISPATCH, 0);
		s.settle();
		s.menu(s.rows().indexOf("Dispatcher")).findViewById(R.id.Button_usermenu_inviteTmpGroup).performClick();
		assertTrue(Screen.idleUntil(() -> s.service.HasTmpGroup()));
		s.settle();
		assertEquals("Dispatcher", s.service.GetActiveGroupName());
		assertEquals(Arrays.asList("Alice", "Dispatcher"), s.rows());
	}

	@Test
	public void monitorButtonOfAGroupRowMonitorsIt() {
		Screen s = Screen.login("1001", "1001pw");
		View button = s.row(PATROL).findViewById(R.id.Button_monitorGroup);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertTrue(Screen.idleUntil(() -> s.service.hasMonitorGroup(502L)));
		s.settle();
		Button item = s.menu(PATROL).findViewById(R.id.Button_monitorGroup);
		assertEquals(s.main.getString(R.string.cancelMonitorGroup), item.getText().toString());
		assertTrue("saved for the next login", Screen.idleUntil(() -> "502,".equals(AndroidUtil.loadSharedPreferences(s.main, "1001-MonitorGroupIds", ""))));
	}

	@Test
	public void videoMonitorOfAnOnlineMemberConnectsAndAnOfflineOneIsRefused() {
		Screen s = Screen.login("1001", "1001pw");
		VideoSessionManager video = s.service.getVideoSessionManager();
		s.list().performItemClick(s.row(DISPATCH), DISPATCH, 0);
		s.settle();
		View menu = s.menu(s.rows().indexOf("Dispatcher"));
		assertEquals("no auto chat privilege", View.GONE, menu.findViewById(R.id.Button_usermenu_AutoChat).getVisibility());
		View monitor = menu.findViewById(R.id.Button_usermenu_videoMonitor);
		assertEquals("video monitor privilege", View.VISIBLE, monitor.getVisibility());
		monitor.performClick();
		assertTrue("connected", Screen.idleUntil(() -> video.getVideoSession(9001) != null
				&& video.getVideoSession(9001).getStatus() == VideoSession.VIDEO_STATUS_CONNECTED));
		video.InviteVideo(1002, "Bob", VideoSession.VIDEO_MODE_MONITOR, false);
		assertTrue("refused", Screen.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("HandleInviteVideo:1002,-1"))));
		s.settle();
		assertNull(video.getVideoSession(1002));
	}

	@Test
	public void voiceCallFromTheMemberMenuConnectsAndHangingUpEndsIt() {
		Screen s = Screen.login("1001", "1001pw");
		com.jaltatix.common.Config.SystemLogType = 1;
		VideoSessionManager calls = s.service.getVideoSessionManager();
		String connected = s.main.getString(R.string.VoiceCall);
		s.list().performItemClick(s.row(DISPATCH), DISPATCH, 0);
		s.settle();
		View call = s.menu(s.rows().indexOf("Dispatcher")).findViewById(R.id.Button_usermenu_AudioChat);
		assertEquals(View.VISIBLE, call.getVisibility());
		call.performClick();
		assertTrue("call connected", Screen.idleUntil(() -> s.windowTexts().contains(connected)));
		assertEquals(9001L, calls.getVoiceCallSessionUserId());
		s.main.InviteOrEndVideo(call);
		assertTrue("engine ended the call", Screen.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("NotifyVoiceCallEnd"))));
		s.settle();
		assertEquals(0, calls.getVideoSessionCount());
		assertFalse(s.windowTexts().contains(connected));
	}
}
