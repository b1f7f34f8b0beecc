package com.jaltatix.message;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.host.Host;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.DataMessageManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MessageReceiveManager;
import com.jaltatix.manager.ParamsManager;
import com.jaltatix.manager.PocRecordManager;
import com.jaltatix.manager.SendMessageManager;
import com.jaltatix.util.AndroidUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** One logged-in program per test: a fresh process, MainView from the launcher, PocService bound. */
final class MessageSession {
	final MainView main;
	final PocService service;
	final DataBaseManager db;

	private MessageSession(MainView main) {
		this.main = main;
		this.service = PocService.Self;
		this.db = service.getDataBaseManager();
	}

	static void freshProcess() {
		for (Class<?> c : new Class<?>[]{DataBaseManager.class, MessageManager.class, MessageReceiveManager.class,
				SendMessageManager.class, DataMessageManager.class, ParamsManager.class, PocRecordManager.class,
				AudioRecordManager.class}) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		PocService.Self = null;
	}

	static MessageSession login(String account, boolean newProtocol) {
		freshProcess();
		System.setProperty("robolectric.bindRealServices", "true");
		Host.phone();
		Application app = RuntimeEnvironment.getApplication();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
		AndroidUtil.saveSharedPreferences(app, "AutoLogin", false);
		AndroidUtil.saveSharedPreferences(app, "Account", account);
		AndroidUtil.saveSharedPreferences(app, "Password", account + "pw");
		AndroidUtil.saveSharedPreferences(app, "EnableNewMessageProtocol", newProtocol);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainView main = Robolectric.buildActivity(MainView.class, launch).create().start().postCreate(null).resume()
				.visible().get();
		assertTrue("service bound", idleUntil(() -> PocService.Self != null && PocService.Self.isTaskRun()
				&& main.getService() == PocService.Self));
		PocService.Self.OnLogin(false);
		assertTrue("logged in", idleUntil(() -> PocService.Self.GetCurrentState() == 2 && PocService.Self.GroupCount() > 0
				&& main.isShowingMainView()));
		return new MessageSession(main);
	}

	static boolean idleUntil(BooleanSupplier done) {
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

	static void settle() {
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	EditText input() {
		return main.getDetailMessageManager().getView().findViewById(R.id.EditText_message);
	}

	void type(MessageTag tag, String text) {
		main.showDetailMessageView(tag);
		input().setText(text);
		main.getDetailMessageManager().getView().findViewById(R.id.Button_sendMessage).performClick();
	}

	ArrayList<MyMessage> conversation(MessageTag tag) {
		ArrayList<MyMessage> list = new ArrayList<>();
		if (tag.getType() == 1) {
			db.getGroupMessages(list, service.getId(), tag.getId(), "");
		} else {
			db.getUserMessages(list, service.getId(), tag.getId(), "");
		}
		return list;
	}

	MyMessage last(MessageTag tag) {
		ArrayList<MyMessage> list = conversation(tag);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	int unread(String key) {
		return AndroidUtil.loadSharedPreferences(main, key, 0);
	}
}
