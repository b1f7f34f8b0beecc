package com.jaltatix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The rules under the group and talk jobs: filters, the enter-group queue, PTT gates, privileges. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class GroupRulesTest {

	private static void type(Screen s, String text) {
		((EditText) s.main.findViewById(R.id.EditText_filter)).setText(text);
		s.settle();
	}

	@Test
	public void groupFilterKeepsTheBuddyListAndMatchesNames() {
		Screen s = Screen.login("1001", "1001pw");
		type(s, "zz");
		assertEquals(Arrays.asList("Buddy list(3/1)"), s.rows());
		type(s, "TROL");
		assertEquals(Arrays.asList("Buddy list(3/1)", "Patrol(2/1/0)"), s.rows());
	}

	@Test
	public void memberFilterMatchesNamesAndOfflineMembersCanBeHidden() {
		Screen s = Screen.login("1001", "1001pw");
		AndroidUtil.saveSharedPreferences(s.main, "ShowOfflineUser", false);
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		s.settle();
		assertEquals(Arrays.asList("Alice", "Dispatcher"), s.rows());
		type(s, "disp");
		assertEquals(Arrays.asList("Dispatcher"), s.rows());
	}

	@Test
	public void aMemberPinnedFromTheMenuIsListedFirst() {
		Screen s = Screen.login("1001", "1001pw");
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		s.settle();
		s.menu(s.rows().indexOf("Carol")).findViewById(R.id.Button_stickyUserOnTop).performClick();
		s.settle();
		assertEquals(Arrays.asList("Carol", "Alice", "Dispatcher", "Bob"), s.rows());
	}

	@Test
	public void invitingAgainLeavesTheTemporaryGroupForTheGroupBefore() {
		Screen s = Screen.login("1001", "1001pw");
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		s.settle();
		View invite = s.menu(s.rows().indexOf("Dispatcher")).findViewById(R.id.Button_usermenu_inviteTmpGroup);
		invite.performClick();
		assertTrue(Screen.idleUntil(() -> s.service.HasTmpGroup()));
		s.settle();
		invite.setTag(null);
		s.main.inviteTmpGroup(invite);
		assertTrue(Screen.idleUntil(() -> !s.service.HasTmpGroup()));
		s.settle();
		assertEquals("Dispatch", s.service.GetActiveGroupName());
		assertEquals(Arrays.asList("Alice", "Dispatcher", "Bob", "Carol"), s.rows());
	}

	@Test
	public void aSecondEnterGroupWithinTheDelayIsQueuedAndThenEntered() {
		Screen s = Screen.login("1001", "1001pw");
		s.menu(GroupJobsTest.PATROL).findViewById(R.id.Button_enterGroup).performClick();
		assertEquals(-1, s.service.EnterGroup(501, false));
		assertTrue(Screen.idleUntil(() -> s.service.GetActiveGroupId() == 502));
		assertTrue("queued group entered after the delay", Screen.idleUntil(() -> s.service.GetActiveGroupId() == 501));
	}

	@Test
	public void pttKeyWhileLoggedOutLogsInInsteadOfTalking() {
		Screen s = Screen.login("1001", "1001pw");
		s.main.logout(null);
		assertTrue(Screen.idleUntil(() -> s.service.GetCurrentState() == 0));
		s.settle();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.jaltatix.ptt.down"));
		assertTrue("logged in again", Screen.idleUntil(() -> s.service.GetCurrentState() == 2));
		s.settle();
		assertFalse(s.service.isSelfSpeaking());
	}

	@Test
	public void pttOutsideAnyGroupIsRefusedWithTheBusyInfo() {
		Screen s = Screen.login("1001", "1001pw");
		s.service.LeaveGroup();
		assertTrue(Screen.idleUntil(() -> s.service.isNotInGroup()));
		s.settle();
		GroupJobsTest.touch(s.main.findViewById(R.id.Button_SpkBtn), MotionEvent.ACTION_DOWN);
		String busy = s.service.getPocStrings()[10];
		assertTrue(Screen.idleUntil(() -> s.windowTexts().contains(busy)));
		assertFalse(s.service.isSelfSpeaking());
	}

	@Test
	public void inToggleModeTheSecondPressEndsTheTalk() {
		Screen s = Screen.login("1001", "1001pw");
		AndroidUtil.saveSharedPreferences(s.main, "TogglePushToTalk", true);
		View ptt = s.main.findViewById(R.id.Button_SpkBtn);
		GroupJobsTest.touch(ptt, MotionEvent.ACTION_DOWN);
		GroupJobsTest.touch(ptt, MotionEvent.ACTION_UP);
		assertTrue(Screen.idleUntil(() -> s.service.isSelfSpeaking()));
		s.settle();
		assertTrue("release keeps talking", s.service.isSelfSpeaking());
		GroupJobsTest.touch(ptt, MotionEvent.ACTION_DOWN);
		assertTrue(Screen.idleUntil(() -> !s.service.isSelfSpeaking()));
	}

	@Test
	public void withoutPrivilegesNoMonitorButtonAndNoInvite() {
		Screen s = Screen.login("1003", "1003pw");
		assertEquals(View.GONE, s.row(GroupJobsTest.DISPATCH).findViewById(R.id.Button_monitorGroup).getVisibility());
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		s.settle();
		View menu = s.menu(s.rows().indexOf("Dispatcher"));
		assertEquals(View.GONE, menu.findViewById(R.id.Button_usermenu_inviteTmpGroup).getVisibility());
		assertEquals(-1, s.service.InviteTmpGroup(new long[]{9001}));
		s.settle();
		assertFalse(s.service.HasTmpGroup());
	}

	@Test
	public void aVoiceCallToAnOfflineMemberIsRefusedAndItsSessionEnded() {
		Screen s = Screen.login("1001", "1001pw");
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		s.settle();
		View call = s.menu(s.rows().indexOf("Bob")).findViewById(R.id.Button_usermenu_AudioChat);
		call.setTag(1002L);
		s.main.InviteAudio(call);
		assertTrue(s.windowTexts().contains(s.main.getString(R.string.WaiteVideoInvite)));
		assertTrue("session ended", Screen.idleUntil(() -> s.service.getVideoSessionManager().getVideoSessionCount() == 0));
		s.settle();
		assertFalse(s.service.existVoiceCallSession());
		assertFalse(s.windowTexts().contains(s.main.getString(R.string.WaiteVideoInvite)));
	}
}
