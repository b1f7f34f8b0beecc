package com.jaltatix.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jaltatix.AddBuddyActivity;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.BuddyManager;
import com.jaltatix.util.AndroidUtil;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/** Buddies: added by account typed or scanned from a QR code through the web server, and blocked from the member menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class BuddyTest {
	private Phone s;

	private AddBuddyActivity open() {
		return open("1001");
	}

	private AddBuddyActivity open(String account) {
		s = MarkPointTest.login(account, null, null);
		s.main.toAddBuddy(null);
		return Robolectric.buildActivity(AddBuddyActivity.class, shadowOf(s.main).getNextStartedActivity()).setup().windowFocusChanged(true).get();
	}

	private String add(Activity a, String account) {
		TextView tip = a.findViewById(R.id.TextView_AddTips);
		tip.setText("");
		((EditText) a.findViewById(R.id.EditText_otherAccount)).setText(account);
		MarkPointTest.click(a.getWindow().getDecorView(), "Add buddy");
		Phone.idleUntil(() -> tip.getText().length() > 0);
		Phone.settle();
		return tip.getText().toString();
	}

	@Test
	public void aBuddyAddedByAccountIsKeptByTheServer() throws Exception {
		AddBuddyActivity a = open();
		assertEquals(a.getString(R.string.AddSuccess) + "\n" + a.getString(R.string.TakeEffectAfterLoggingAgain), add(a, "1003"));
		assertEquals("added once", a.getString(R.string.BuddyIsAdded), add(a, "1003"));
	}

	/** The buddy list (the first row) as the next login on this phone shows it. */
	private List<String> nextLoginsBuddies(String account) {
		s.service.changeShowType(PocService.ShowGroup);
		s.main.logout(null);
		assertTrue(Phone.idleUntil(() -> s.main.getLoginManager().getView().isShown()));
		s.loggedIn(account, account + "pw");
		s.list().performItemClick(s.row(0), 0, 0);
		Phone.settle();
		return s.rows();
	}

	@Test
	public void anAddedBuddyIsInTheNextLoginsBuddyListAndADeletedOneIsGone() throws Exception {
		add(open("1002"), "1003");
		assertEquals(Collections.singletonList("Carol"), nextLoginsBuddies("1002"));
		s.menu(0).findViewById(R.id.Button_usermenu_DeleteContact).performClick();
		assertTrue("deleted", Phone.idleUntil(() -> BuddyManager.getInstance(s.service).hasDeleteBuddy(1003)));
		assertEquals(Collections.emptyList(), nextLoginsBuddies("1002"));
	}

	@Test
	public void theServersAnswerPicksTheTipAndAnEmptyAccountIsNotSent() throws Exception {
		AddBuddyActivity a = open();
		assertEquals(a.getString(R.string.AccountNotExist), add(a, "7777"));
		assertEquals(a.getString(R.string.BuddyIsAdded), add(a, "1002"));
		assertEquals(a.getString(R.string.PleaseEnterAccount), add(a, ""));
		AndroidUtil.saveSharedPreferences(s.main, Constant.URL, "http://127.0.0.1:1/");
		((EditText) a.findViewById(R.id.EditText_otherAccount)).setText("1003");
		MarkPointTest.click(a.getWindow().getDecorView(), "Add buddy");
		assertTrue(Phone.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void aScannedAccountFillsTheFieldAndACancelledScanLeavesIt() throws Exception {
		AddBuddyActivity a = open();
		MarkPointTest.click(a.getWindow().getDecorView(), "Scan QR code");
		ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
		shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, " 1003 "));
		EditText field = a.findViewById(R.id.EditText_otherAccount);
		assertEquals("1003", field.getText().toString());
		assertEquals(4, field.getSelectionStart());
		MarkPointTest.click(a.getWindow().getDecorView(), "Scan QR code");
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Phone.settle();
		assertEquals(a.getString(R.string.CancelScan), ShadowToast.getTextOfLatestToast());
		assertEquals("1003", field.getText().toString());
	}

	private void dispatchMembers() {
		s = MarkPointTest.login("1001", null, null);
		int dispatch = 0;
		while (!s.rows().get(dispatch).startsWith("Dispatch(")) {
			dispatch++;
		}
		s.list().performItemClick(s.row(dispatch), dispatch, 0);
		Phone.settle();
	}

	@Test
	public void blockingAMemberFromTheMenuIsKeptAndASecondTapUnblocks() throws Exception {
		dispatchMembers();
		s.menu(s.rows().indexOf("Bob")).findViewById(R.id.Button_usermenu_BlockContact).performClick();
		BuddyManager buddies = BuddyManager.getInstance(s.service);
		assertTrue(buddies.needBlock(1002));
		assertFalse(buddies.needBlock(1003));
		assertEquals("[1002]", AndroidUtil.loadSharedPreferences(s.main, s.service.getId() + "-BlockContactString", ""));
		Phone.settle();
		s.menu(s.rows().indexOf("Bob")).findViewById(R.id.Button_usermenu_BlockContact).performClick();
		assertFalse(buddies.needBlock(1002));
		assertEquals("[]", AndroidUtil.loadSharedPreferences(s.main, s.service.getId() + "-BlockContactString", ""));
	}

	@Test
	public void aTemporaryGroupOfABlockedContactIsLeftAtOnce() {
		dispatchMembers();
		BuddyManager.getInstance(s.service).blockContact(s.service.getId());
		s.menu(s.rows().indexOf("Dispatcher")).findViewById(R.id.Button_usermenu_inviteTmpGroup).performClick();
		Phone.settle();
		Phone.settle();
		assertFalse(s.service.HasTmpGroup());
		assertFalse(s.service.GetActiveGroupId() == s.service.getId());
	}

	@Test
	public void deletingABuddyLeavesThePasswordOutOfTheServicesLog() throws Exception {
		add(open("1002"), "1003");
		nextLoginsBuddies("1002");
		s.menu(0).findViewById(R.id.Button_usermenu_DeleteContact).performClick();
		assertTrue("deleted", Phone.idleUntil(() -> BuddyManager.getInstance(s.service).hasDeleteBuddy(1003)));
		String password = s.service.GetPassword();
		assertFalse("the service logs it", ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).startsWith("PocService:") && l.msg.contains(password)));
	}
}
