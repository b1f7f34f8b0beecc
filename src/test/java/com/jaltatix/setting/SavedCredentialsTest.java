package com.jaltatix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The account and password that the program keeps: stored encrypted, read back as they were. */
@RunWith(RobolectricTestRunner.class)
public class SavedCredentialsTest {

	private static String sha1(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%040x", new BigInteger(1, d));
	}

	@Test
	public void savedCredentialsAreEncryptedAndLogInAgainAfterRestart() throws Exception {
		Phone p = new Phone().start();
		p.loggedIn("1001", "1001pw");
		SharedPreferences stored = p.app.getSharedPreferences("PocSettingFile", 0);
		String account = stored.getString("Account", "");
		String password = stored.getString("Password", "");
		assertFalse(account.isEmpty() || account.contains("1001"));
		assertFalse(password.isEmpty() || password.contains("1001pw") || password.contains(sha1("1001pw")));
		assertEquals("1001", AndroidUtil.loadSharedPreferences(p.app, "Account", ""));
		assertEquals(sha1("1001pw"), AndroidUtil.loadSharedPreferences(p.app, "Password", ""));

		p.restart();
		assertTrue("logged in again", Phone.idleUntil(() -> p.service.GetCurrentState() == PocService.OnLine));
		assertEquals("Alice", p.service.GetSelfName());
	}

	@Test
	public void accountPickedFromTheSavedListLogsIn() throws Exception {
		Phone p = new Phone().start();
		p.loggedIn("1001", "1001pw");
		assertFalse(p.app.getSharedPreferences("PocSettingFile", 0).getString("LoginAccountList", "").contains("1001"));
		AndroidUtil.saveSharedPreferences(p.app, "AutoLogin", false);
		p.restart();
		assertTrue(Phone.idleUntil(p::loginShown));
		EditText account = p.login().findViewById(R.id.EditText_account);
		EditText password = p.login().findViewById(R.id.EditText_password);
		account.setText("");
		password.setText("");
		p.main.selectAccount(null);
		PopupWindow popup = shadowOf(p.app).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.ListView_account);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("1001", account.getText().toString());
		assertEquals(sha1("1001pw"), password.getText().toString());
		p.login().findViewById(R.id.LoginBtn).performClick();
		assertTrue("logged in", Phone.idleUntil(() -> p.service.GetCurrentState() == PocService.OnLine));
		assertEquals("Alice", p.service.GetSelfName());
	}

	@Test
	public void aSavedHashedPasswordLogsInWithoutTheServiceWritingItToTheLog() throws Exception {
		String hash = sha1("1002pw");
		Phone p = new Phone("1002", hash, true).start();
		assertTrue("logged in", Phone.idleUntil(p::online));
		assertFalse("the service logs it", ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).startsWith("PocService:") && l.msg.contains(hash)));
	}
}
