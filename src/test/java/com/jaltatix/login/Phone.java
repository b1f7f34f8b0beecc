package com.jaltatix.login;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.host.Host;
import com.jaltatix.manager.BillExpireTimeManager;
import com.jaltatix.manager.ParamsManager;
import com.jaltatix.manager.GetAccountByIMEIManager;
import com.jaltatix.manager.SendSOSManager;
import com.jaltatix.util.AndroidUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The program started from the launcher with what the user saved before; static managers from an earlier test's service are dropped. */
public final class Phone {
	public final Application app = RuntimeEnvironment.getApplication();
	public MainView main;
	public PocService service;

	public Phone(String account, String password, boolean autoLogin) throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		Host.phone();
		for (Class<?> c : new Class<?>[]{BillExpireTimeManager.class, SendSOSManager.class, DataBaseManager.class, GetAccountByIMEIManager.class, ParamsManager.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		AndroidUtil.saveSharedPreferences(app, "AutoLogin", autoLogin);
		if (account != null) {
			AndroidUtil.saveSharedPreferences(app, "Account", account);
			AndroidUtil.saveSharedPreferences(app, "Password", password);
		}
	}

	public Phone start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		main = Robolectric.buildActivity(MainView.class, launch).create().start().postCreate(null).resume().visible().get();
		assertTrue("started", idleUntil(() -> main.getService() != null && main.getService().isTaskRun()));
		service = main.getService();
		return this;
	}

	public static boolean idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 300; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}

	static void idle(int seconds) {
		int[] n = {seconds * 10};
		idleUntil(() -> n[0]-- <= 0);
	}

	View login() {
		return main.getLoginManager().getView();
	}

	boolean loginShown() {
		return login().isShown() && main.getCurrentStatus() == 0;
	}

	boolean online() {
		return main.isShowingMainView() && main.getCurrentStatus() == 2 && service.GetCurrentState() == 2;
	}

	String loginInfo() {
		return String.valueOf(((TextView) login().findViewById(R.id.TextView_Info)).getText());
	}

	void type(String account, String password) {
		((EditText) login().findViewById(R.id.EditText_account)).setText(account);
		((EditText) login().findViewById(R.id.EditText_password)).setText(password);
		assertTrue(login().findViewById(R.id.LoginBtn).performClick());
	}

	public Phone loggedIn(String account, String password) {
		type(account, password);
		assertTrue("online", idleUntil(this::online));
		return this;
	}
}
