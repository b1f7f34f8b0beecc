package com.jaltatix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.host.Phone;
import com.jaltatix.manager.OnceCodeManager;
import com.jaltatix.standin.WebServer;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Area spinner on the login screen: the chosen area decides the server URL that the engine gets. */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectionTest {

	private static Spinner area(Phone p) {
		return p.login().findViewById(R.id.Spinner_country);
	}

	private static EditText areaText(Phone p) {
		return p.login().findViewById(R.id.EditText_country);
	}

	/** A phone whose user has set no server address of their own: the area decides. */
	private static Phone withoutServerAddress() {
		Phone p = new Phone();
		AndroidUtil.delSharedPreferences(p.app, Constant.URL);
		return p;
	}

	@Test
	public void chosenAreaSetsTheServerUrlTheEngineLogsInTo() {
		Phone p = withoutServerAddress().start();
		assertTrue(Phone.idleUntil(p::loginShown));
		area(p).setSelection(42);
		assertTrue("url set", Phone.idleUntil(() -> "http://c42%d.voice.example:29999/".equals(p.service.GetUrl())));
		assertEquals("Germany", areaText(p).getText().toString());
		p.loggedIn("1001", "1001pw");
		assertEquals("http://c42%d.voice.example:29999/", p.service.GetUrl());
		assertEquals(42, (int) AndroidUtil.loadSharedPreferences(p.app, "CountryIndex", -1));
	}

	@Test
	public void customAreaLogsInToTheTypedAddress() {
		Phone p = new Phone().start();
		assertTrue(Phone.idleUntil(p::loginShown));
		area(p).setSelection(123);
		assertTrue(Phone.idleUntil(() -> areaText(p).isFocusableInTouchMode()));
		assertEquals("IP1", ((android.widget.TextView) p.login().findViewById(R.id.TextView_area)).getText().toString());
		areaText(p).setText("10.1.2.3");
		p.loggedIn("1001", "1001pw");
		assertEquals("http://10.1.2.3", p.service.GetUrl());
	}

	@Test
	public void customAreaWithoutValidAddressRefusesLogin() {
		Phone p = new Phone().start();
		assertTrue(Phone.idleUntil(p::loginShown));
		area(p).setSelection(123);
		assertTrue(Phone.idleUntil(() -> areaText(p).isFocusableInTouchMode()));
		areaText(p).setText("10.1.2");
		p.type("1001", "1001pw");
		Phone.idleUntil(() -> p.service.GetCurrentState() != 0);
		assertEquals(0, p.service.GetCurrentState());
		assertEquals("", p.service.GetUrl());
		assertEquals("IP error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedAreaBeyondTheListFallsBackToTheDefault() {
		Phone p = withoutServerAddress();
		AndroidUtil.saveSharedPreferences(p.app, "CountryIndex", 500);
		p.start();
		assertTrue(Phone.idleUntil(p::loginShown));
		assertEquals(116, area(p).getSelectedItemPosition());
		assertEquals("United States", areaText(p).getText().toString());
		p.loggedIn("1001", "1001pw");
		assertEquals("http://c116%d.voice.example:29999/", p.service.GetUrl());
	}

	@Test
	public void anAreaStoredBeforeVersion60StaysAfterTheUpgrade() {
		Phone p = withoutServerAddress();
		// Version 60 put Czech Republic in at 30, so Germany, 42 now, was stored as 41 before.
		AndroidUtil.saveSharedPreferences(p.app, "OnceCodeVersion", 59);
		AndroidUtil.saveSharedPreferences(p.app, "CountryIndex", 41);
		// The upgraded program's first start runs the settings migrations, as MyApplication does.
		OnceCodeManager.getInstance().doOnceCode(p.app);
		p.start();
		assertTrue(Phone.idleUntil(p::loginShown));
		assertEquals("Germany", areaText(p).getText().toString());
	}

	@Test
	public void aRenameGoesToTheCustomAreasServerAndTheNextLoginShowsIt() {
		Phone p = new Phone().start();
		assertTrue(Phone.idleUntil(p::loginShown));
		area(p).setSelection(123);
		assertTrue(Phone.idleUntil(() -> areaText(p).isFocusableInTouchMode()));
		areaText(p).setText(WebServer.areaHost());
		p.loggedIn("1002", "1002pw");
		p.app.sendBroadcast(new Intent("com.jaltatix.update.name").putExtra("name", "Robert"));
		assertTrue("renamed", Phone.idleUntil(() -> shadowOf(p.app).getBroadcastIntents().stream()
				.anyMatch(i -> i.getAction().equals("com.jaltatix.update.name.result") && i.getIntExtra("code", 1) == 0)));
		p.main.logout(null);
		assertTrue(Phone.idleUntil(p::loginShown));
		p.loggedIn("1001", "1001pw");
		int dispatch = 2;
		assertTrue(p.rows().get(dispatch).startsWith("Dispatch("));
		p.list().performItemClick(p.row(dispatch), dispatch, 0);
		Phone.settle();
		assertTrue(p.rows().contains("Robert"));
	}
}
