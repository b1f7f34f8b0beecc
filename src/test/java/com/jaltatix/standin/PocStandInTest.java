package com.jaltatix.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.host.Host;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowPocEngine.class, ShadowSpeexCodec.class})
public class PocStandInTest {
	private PocService service;

	private boolean idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 200; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private void login(String account, String password) {
		Host.phone();
		Application app = RuntimeEnvironment.getApplication();
		AndroidUtil.saveSharedPreferences(app, "AutoLogin", false);
		AndroidUtil.saveSharedPreferences(app, "Account", account);
		AndroidUtil.saveSharedPreferences(app, "Password", password);
		service = Robolectric.setupService(PocService.class);
		com.jaltatix.common.Config.SystemLogType = 1;
		assertTrue("engine task running", idleUntil(() -> service.isTaskRun()));
		service.OnLogin(false);
	}

	@Test
	public void loginWithDataFileAccountReportsLoginAndGroups() {
		login("1001", "1001pw");
		assertTrue("logged in", idleUntil(() -> service.GetCurrentState() == 2 && logged("PocEngine:UpdateUserList")));
		assertTrue(logged("PocEngine:ShowLoginingView"));
		assertTrue(logged("PocEngine:ShowUserListView"));
		assertTrue(logged("PocEngine:UpdateGroup"));
		assertEquals("Alice", service.GetSelfName());
		PocEngine engine = service.getPocEngine();
		assertEquals(4, engine.GroupCountByProxy());
		assertEquals("Dispatch", engine.GetGroupNameByProxy(2));
		assertEquals("Patrol", engine.GetGroupNameByProxy(3));
		assertEquals(501, engine.GetActiveGroupId());
	}

	@Test
	public void wrongPasswordShowsTheError() {
		login("1001", "not-the-password");
		assertTrue("error shown", idleUntil(() -> logged("PocEngine:ShowLoginView:wrong password,1")));
		assertEquals(0, service.GetCurrentState());
		assertEquals(0, service.getPocEngine().GroupCountByProxy());
	}
}
