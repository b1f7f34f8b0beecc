package com.jaltatix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Area spinner on the login screen: the chosen area decides the server URL that the engine gets. */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectionTest {

	private static Spinner area(Program p) {
		return p.login().findViewById(R.id.Spinner_country);
	}

	private static EditText areaText(Program p) {
		return p.login().findViewById(R.id.EditText_country);
	}

	/** A phone whose user has set no server address of their own: the area decides. */
	private static Program withoutServerAddress() {
		Program p = Program.install();
		AndroidUtil.delSharedPreferences(p.app, Constant.URL);
		return p;
	}

	@Test
	public void chosenAreaSetsTheServerUrlTheEngineLogsInTo() {
		Program p = withoutServerAddress().start();
		assertTrue(p.loginShown());
		area(p).setSelection(42);
		assertTrue("url set", Program.idle(() -> "http://c42%d.voice.example:29999/".equals(p.service().GetUrl())));
		assertEquals("Germany", areaText(p).getText().toString());
		p.logIn("1001", "1001pw");
		assertEquals("http://c42%d.voice.example:29999/", p.service().GetUrl());
		assertEquals(42, (int) AndroidUtil.loadSharedPreferences(p.app, "CountryIndex", -1));
	}

	@Test
	public void customAreaLogsInToTheTypedAddress() {
		Program p = Program.install().start();
		assertTrue(p.loginShown());
		area(p).setSelection(123);
		assertTrue(Program.idle(() -> areaText(p).isFocusableInTouchMode()));
		assertEquals("IP1", ((android.widget.TextView) p.login().findViewById(R.id.TextView_area)).getText().toString());
		areaText(p).setText("10.1.2.3");
		p.logIn("1001", "1001pw");
		assertEquals("http://10.1.2.3", p.service().GetUrl());
	}

	@Test
	public void customAreaWithoutValidAddressRefusesLogin() {
		Program p = Program.install().start();
		assertTrue(p.loginShown());
		area(p).setSelection(123);
		assertTrue(Program.idle(() -> areaText(p).isFocusableInTouchMode()));
		areaText(p).setText("10.1.2");
		p.typeAndLogin("1001", "1001pw");
		Program.idle(() -> p.service().GetCurrentState() != 0);
		assertEquals(0, p.service().GetCurrentState());
		assertEquals("", p.service().GetUrl());
		assertEquals("IP error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedAreaBeyondTheListFallsBackToTheDefault() {
		Program p = withoutServerAddress();
		AndroidUtil.saveSharedPreferences(p.app, "CountryIndex", 500);
		p.start();
		assertTrue(p.loginShown());
		assertEquals(116, area(p).getSelectedItemPosition());
		assertEquals("United States", areaText(p).getText().toString());
		p.logIn("1001", "1001pw");
		assertEquals("http://c116%d.voice.example:29999/", p.service().GetUrl());
	}
}
