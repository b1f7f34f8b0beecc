package com.jaltatix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.jaltatix.PocEngine;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.host.Phone;
import com.jaltatix.standin.ShadowPocEngine;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.view.MyExpandView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: a choice is saved in the preferences, handed to the engine and kept across a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.Engine.class)
public class SettingsTest {
	/** The engine stand-in, also keeping the PTT time limit that PocService hands it. */
	@Implements(PocEngine.class)
	public static class Engine extends ShadowPocEngine {
		static volatile int pttTimeLimit = -1;

		@Implementation
		protected int SetPttTimeLimit(int seconds) {
			pttTimeLimit = seconds;
			return 0;
		}
	}

	@Test
	public void pttTimeLimitChosenInSettingsReachesEngineAndStaysAfterRestart() {
		Engine.pttTimeLimit = -1;
		Phone p = new Phone().start();
		p.loggedIn("1001", "1001pw");
		assertEquals(60, Engine.pttTimeLimit);
		p.main.openSettings(null);
		Spinner limit = p.main.getSettingManager().getView().findViewById(R.id.Spinner_PTTLimitTime);
		openGroupOf(limit);
		assertTrue(limit.isShown());
		limit.setSelection(2);
		assertTrue("engine told", Phone.idleUntil(() -> Engine.pttTimeLimit == 180));
		assertEquals(2, (int) AndroidUtil.loadSharedPreferences(p.app, "PTTLimitTime", -1));

		Engine.pttTimeLimit = -1;
		p.restart();
		assertTrue("engine told again", Phone.idleUntil(() -> Engine.pttTimeLimit == 180));
		limit = p.main.getSettingManager().getView().findViewById(R.id.Spinner_PTTLimitTime);
		assertEquals("180 s", limit.getSelectedItem());
	}

	/** The 162 build's trigger delays start at 5 s: a kept 15 s shows as 15 s and stays kept when the screen opens. */
	@Test
	public void triggerDelayKeptOnThe162BuildShowsAndStaysKept() {
		com.jaltatix.common.Config.ChildVersionType = com.jaltatix.common.Config.VERSION_zfy_evdenor;
		try {
			Phone p = new Phone();
			AndroidUtil.saveSharedPreferences(p.app, Constant.FallDetectionTime, 15);
			p.start().loggedIn("1001", "1001pw");
			p.main.openSettings(null);
			Spinner delay = p.main.getSettingManager().getView().findViewById(R.id.Spinner_TriggerAlarmDelayTime);
			openGroupOf(delay);
			Phone.settle();
			assertEquals("15 s", delay.getSelectedItem());
			assertEquals(15, (int) AndroidUtil.loadSharedPreferences(p.app, Constant.FallDetectionTime, -1));
		} finally {
			com.jaltatix.common.Config.ChildVersionType = com.jaltatix.BuildConfig.ChildVersionType;
		}
	}

	/** Taps the header of the collapsed settings group that holds the row, as the user opens it. */
	private static void openGroupOf(View row) {
		assertTrue(header(row).performClick());
		Phone.idleUntil(row::isShown);
	}

	private static View header(View row) {
		View v = row;
		while (v.getParent() instanceof View && !(v.getParent() instanceof MyExpandView)) {
			v = (View) v.getParent();
		}
		ViewGroup groups = (ViewGroup) v.getParent();
		int i = groups.indexOfChild(v) - 1;
		while (!groups.getChildAt(i).hasOnClickListeners()) {
			i--;
		}
		return groups.getChildAt(i);
	}

	@Test
	public void theAppPasswordIsAskedAndCheckedBeforeASettingsGroupOpens() {
		Phone p = Phone.loggedInAs("9001");
		p.main.openSettings(null);
		View limit = p.main.getSettingManager().getView().findViewById(R.id.Spinner_PTTLimitTime);
		for (String typed : new String[]{"1234", "4321"}) {
			header(limit).performClick();
			assertTrue("asked", Phone.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
			AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) asked.findViewById(R.id.EditText_auth)).setText(typed);
			asked.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			Phone.settle();
		}
		assertEquals("the wrong one first", "Incorrect password", ShadowToast.getTextOfLatestToast());
		assertTrue("opened with the account's app password", limit.isShown());
	}

	@Test
	public void autoLoginSwitchedOffKeepsLoginScreenAfterRestart() {
		Phone p = new Phone().start();
		p.loggedIn("1001", "1001pw");
		p.main.openSettings(null);
		CompoundButton autoLogin = p.main.getSettingManager().getView().findViewById(R.id.Switch_autoLogin);
		assertTrue(autoLogin.isChecked());
		autoLogin.performClick();
		assertFalse(AndroidUtil.loadSharedPreferences(p.app, "AutoLogin", true));

		p.restart();
		assertTrue(Phone.idleUntil(p::loginShown));
		Phone.idleUntil(() -> p.service.GetCurrentState() != 0);
		assertEquals(0, p.service.GetCurrentState());
		assertEquals("1001", ((EditText) p.login().findViewById(R.id.EditText_account)).getText().toString());
		autoLogin = p.main.getSettingManager().getView().findViewById(R.id.Switch_autoLogin);
		assertFalse(autoLogin.isChecked());
	}
}
