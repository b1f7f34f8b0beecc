package com.jaltatix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.ChangePasswordActivity;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Change password with the code that the web server stand-in mails; the form's checks, an account without a mail address, and the failed request. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	private static ChangePasswordActivity openFromLogin(Phone p, String account) {
		assertTrue(Phone.idleUntil(p::loginShown));
		((EditText) p.login().findViewById(R.id.EditText_account)).setText(account);
		TextView link = p.login().findViewById(R.id.TextView_changePassword);
		assertTrue(link.isShown());
		link.performClick();
		Intent started = shadowOf(p.main).getNextStartedActivity();
		assertEquals(ChangePasswordActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ChangePasswordActivity.class, started).setup().windowFocusChanged(true).get();
	}

	private static Phone withChangePasswordLink() {
		Phone p = new Phone();
		AndroidUtil.saveSharedPreferences(p.app, Constant.EnableChangePassword, true);
		return p.start();
	}

	private static String info(ChangePasswordActivity a) {
		return ((TextView) a.findViewById(R.id.TextView_Info)).getText().toString();
	}

	private static void type(ChangePasswordActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void theMailedCodeChangesThePasswordThatTheNextLoginChecks() {
		Phone p = withChangePasswordLink();
		ChangePasswordActivity a = openFromLogin(p, "1001");
		a.findViewById(R.id.TextView_send).performClick();
		assertTrue("code sent", Phone.idleUntil(() -> a.getString(R.string.VerificationCodeHasSentToMailbox).equals(info(a))));
		String mail = ShadowLog.getLogsForTag("WebStandIn").stream().map(l -> l.msg).filter(m -> m.contains("verification code")).reduce((x, y) -> y).get();
		type(a, R.id.EditText_code, mail.substring(mail.length() - 6));
		type(a, R.id.EditText_newPassword, "n3w-secret");
		a.findViewById(R.id.OkBtn).performClick();
		assertTrue("changed", Phone.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue("closed", Phone.idleUntil(a::isFinishing));
		p.type("1001", "1001pw");
		TextView loginInfo = p.login().findViewById(R.id.TextView_Info);
		assertTrue("old password refused", Phone.idleUntil(() -> p.service.getPocStrings()[1].equals(loginInfo.getText().toString())));
		p.loggedIn("1001", "n3w-secret");
	}

	@Test
	public void openedFromLoginWithTheAccountAndAsksForTheCode() {
		ChangePasswordActivity a = openFromLogin(withChangePasswordLink(), "1001");
		assertEquals("1001", ((EditText) a.findViewById(R.id.EditText_account)).getText().toString());
		type(a, R.id.EditText_newPassword, "new-secret");
		a.findViewById(R.id.OkBtn).performClick();
		assertEquals("Please enter verification code", info(a));
	}

	@Test
	public void formReportsTheFirstMissingField() {
		ChangePasswordActivity a = openFromLogin(withChangePasswordLink(), "");
		a.findViewById(R.id.OkBtn).performClick();
		assertEquals("Please enter account", info(a));
		type(a, R.id.EditText_account, "1001");
		type(a, R.id.EditText_code, "123456");
		a.findViewById(R.id.OkBtn).performClick();
		assertEquals("Please enter password", info(a));
	}

	@Test
	public void sendingTheCodeFailsWithoutAMailAddressOrServerAndCanBeSentAgain() {
		Phone p = withChangePasswordLink();
		ChangePasswordActivity a = openFromLogin(p, "");
		TextView send = a.findViewById(R.id.TextView_send);
		send.performClick();
		assertEquals("Please enter account", info(a));
		type(a, R.id.EditText_account, "1003");
		send.performClick();
		assertTrue("no mail address", Phone.idleUntil(() -> a.getString(R.string.NotSetEmailAddress).equals(info(a))));
		AndroidUtil.saveSharedPreferences(p.app, Constant.URL, "http://127.0.0.1:1/");
		send.performClick();
		assertTrue("request failed", Phone.idleUntil(() -> "Error response failed".equals(info(a))));
		assertEquals("Send", send.getText().toString());
		((TextView) a.findViewById(R.id.TextView_Info)).setText("");
		send.performClick();
		assertTrue("sent again", Phone.idleUntil(() -> "Error response failed".equals(info(a))));
	}
}
