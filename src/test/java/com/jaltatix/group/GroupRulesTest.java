package com.jaltatix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.host.Phone;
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

	private static void type(Phone s, String text) {
		((EditText) s.main.findViewById(R.id.EditText_filter)).setText(text);
		Phone.settle();
	}

	@Test
	public void groupFilterKeepsTheBuddyListAndMatchesNames() {
		Phone s = Phone.loggedInAs("1001");
		type(s, "zz");
		assertEquals(Arrays.asList("Buddy list(1/0)"), s.rows());
		type(s, "TROL");
		assertEquals(Arrays.asList("Buddy list(1/0)", "Patrol(2/2/1)"), s.rows());
	}

	@Test
	public void memberFilterMatchesNamesAndOfflineMembersCanBeHidden() {
		Phone s = Phone.loggedInAs("1001");
		AndroidUtil.saveSharedPreferences(s.main, "ShowOfflineUser", false);
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		Phone.settle();
		assertEquals(Arrays.asList("Alice", "Dispatcher", "Carol"), s.rows());
		type(s, "disp");
		assertEquals(Arrays.asList("Dispatcher"), s.rows());
	}

	@Test
	public void aMemberPinnedFromTheMenuIsListedFirst() {
		Phone s = Phone.loggedInAs("1001");
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		Phone.settle();
		s.menu(s.rows().indexOf("Carol")).findViewById(R.id.Button_stickyUserOnTop).performClick();
		Phone.settle();
		assertEquals(Arrays.asList("Carol", "Alice", "Dispatcher", "Bob"), s.rows());
	}

	@Test
	public void invitingAgainLeavesTheTemporaryGroupForTheGroupBefore() {
		Phone s = Phone.loggedInAs("1001");
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		Phone.settle();
		View invite = s.menu(s.rows().indexOf("Dispatcher")).findViewById(R.id.Button_usermenu_inviteTmpGroup);
		invite.performClick();
		assertTrue(Phone.idleUntil(() -> s.service.HasTmpGroup()));
		Phone.settle();
		invite.setTag(null);
		s.main.inviteTmpGroup(invite);
		assertTrue(Phone.idleUntil(() -> !s.service.HasTmpGroup()));
		Phone.settle();
		assertEquals("Dispatch", s.service.GetActiveGroupName());
		assertEquals(Arrays.asList("Alice", "Dispatcher", "Carol", "Bob"), s.rows());
	}

	@Test
	public void aSecondEnterGroupWithinTheDelayIsQueuedAndThenEntered() {
		Phone s = Phone.loggedInAs("1001");
		s.menu(GroupJobsTest.PATROL).findViewById(R.id.Button_enterGroup).performClick();
		assertEquals(-1, s.service.EnterGroup(501, false));
		assertTrue(Phone.idleUntil(() -> s.service.GetActiveGroupId() == 502));
		assertTrue("queued group entered after the delay", Phone.idleUntil(() -> s.service.GetActiveGroupId() == 501));
	}

	@Test
	public void pttKeyWhileLoggedOutLogsInInsteadOfTalking() {
		Phone s = Phone.loggedInAs("1001");
		s.main.logout(null);
		assertTrue(Phone.idleUntil(() -> s.service.GetCurrentState() == PocService.OffLine));
		Phone.settle();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.jaltatix.ptt.down"));
		assertTrue("logged in again", Phone.idleUntil(() -> s.service.GetCurrentState() == PocService.OnLine));
		Phone.settle();
		assertFalse(s.service.isSelfSpeaking());
	}

	@Test
	public void pttOutsideAnyGroupIsRefusedWithTheBusyInfo() {
		Phone s = Phone.loggedInAs("1001");
		s.service.LeaveGroup();
		assertTrue(Phone.idleUntil(() -> s.service.isNotInGroup()));
		Phone.settle();
		GroupJobsTest.touch(s.main.findViewById(R.id.Button_SpkBtn), MotionEvent.ACTION_DOWN);
		String busy = s.service.getPocStrings()[10];
		assertTrue(Phone.idleUntil(() -> s.windowTexts().contains(busy)));
		assertFalse(s.service.isSelfSpeaking());
	}

	@Test
	public void inToggleModeTheSecondPressEndsTheTalk() {
		Phone s = Phone.loggedInAs("1001");
		AndroidUtil.saveSharedPreferences(s.main, "TogglePushToTalk", true);
		View ptt = s.main.findViewById(R.id.Button_SpkBtn);
		GroupJobsTest.touch(ptt, MotionEvent.ACTION_DOWN);
		GroupJobsTest.touch(ptt, MotionEvent.ACTION_UP);
		assertTrue(Phone.idleUntil(() -> s.service.isSelfSpeaking()));
		Phone.settle();
		assertTrue("release keeps talking", s.service.isSelfSpeaking());
		GroupJobsTest.touch(ptt, MotionEvent.ACTION_DOWN);
		assertTrue(Phone.idleUntil(() -> !s.service.isSelfSpeaking()));
	}

	@Test
	public void withoutPrivilegesNoMonitorButtonAndNoInvite() {
		Phone s = Phone.loggedInAs("1003");
		assertEquals(View.GONE, s.row(GroupJobsTest.DISPATCH).findViewById(R.id.Button_monitorGroup).getVisibility());
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		Phone.settle();
		View menu = s.menu(s.rows().indexOf("Dispatcher"));
		assertEquals(View.GONE, menu.findViewById(R.id.Button_usermenu_inviteTmpGroup).getVisibility());
		assertEquals(-1, s.service.InviteTmpGroup(new long[]{9001}));
		Phone.settle();
		assertFalse(s.service.HasTmpGroup());
	}

	@Test
	public void aVoiceCallToAnOfflineMemberIsRefusedAndItsSessionEnded() {
		Phone s = Phone.loggedInAs("1001");
		s.list().performItemClick(s.row(GroupJobsTest.DISPATCH), GroupJobsTest.DISPATCH, 0);
		Phone.settle();
		View call = s.menu(s.rows().indexOf("Bob")).findViewById(R.id.Button_usermenu_AudioChat);
		call.setTag(1002L);
		s.main.InviteAudio(call);
		assertTrue(s.windowTexts().contains(s.main.getString(R.string.WaiteVideoInvite)));
		assertTrue("session ended", Phone.idleUntil(() -> s.service.getVideoSessionManager().getVideoSessionCount() == 0));
		Phone.settle();
		assertFalse(s.service.existVoiceCallSession());
		assertFalse(s.windowTexts().contains(s.main.getString(R.string.WaiteVideoInvite)));
	}
}
