package com.jaltatix.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.host.Host;
import com.jaltatix.standin.ShadowPocEngine;
import com.jaltatix.util.AndroidUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The program started as Android starts it, with MainView from the launcher intent and PocService bound. */
final class Program {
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

	final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainView> controller;
	MainView main;

	/** A freshly installed program; preferences mirrored from an earlier test are dropped. */
	static Program install() {
		System.setProperty("robolectric.bindRealServices", "true");
		AndroidUtil.clear(RuntimeEnvironment.getApplication());
		Host.phone();
		Engine.pttTimeLimit = -1;
		return new Program();
	}

	Program start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(MainView.class, launch);
		controller.create().start().postCreate(null).resume().visible();
		main = controller.get();
		assertTrue("service bound", idle(() -> main.getService() != null && main.getService().isTaskRun()));
		return this;
	}

	Program restart() {
		controller.pause().stop().destroy();
		return start();
	}

	PocService service() {
		return main.getService();
	}

	View login() {
		return main.getLoginManager().getView();
	}

	boolean loginShown() {
		return idle(() -> login().isShown());
	}

	void typeAndLogin(String account, String password) {
		assertTrue("login screen", loginShown());
		((EditText) login().findViewById(R.id.EditText_account)).setText(account);
		((EditText) login().findViewById(R.id.EditText_password)).setText(password);
		login().findViewById(R.id.LoginBtn).performClick();
	}

	void logIn(String account, String password) {
		typeAndLogin(account, password);
		assertTrue("logged in", idle(() -> service().GetCurrentState() == 2));
	}

	static boolean idle(BooleanSupplier done) {
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}
}
