package com.jaltatix.host;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.session.MediaSessionLegacyHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.BillExpireTimeManager;
import com.jaltatix.manager.BuddyManager;
import com.jaltatix.manager.CrashHandler;
import com.jaltatix.manager.DataMessageManager;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.manager.GetAccountByIMEIManager;
import com.jaltatix.manager.MessageManager;
import com.jaltatix.manager.MessageReceiveManager;
import com.jaltatix.manager.ParamsManager;
import com.jaltatix.manager.PocPlayManager;
import com.jaltatix.manager.PocRecordManager;
import com.jaltatix.manager.SendMessageManager;
import com.jaltatix.manager.SendSOSManager;
import com.jaltatix.manager.TaskHandleManager;
import com.jaltatix.manager.UpdateSelfNameManager;
import com.jaltatix.manager.VideoCamera1Manager;
import com.jaltatix.manager.VoiceCallManager;
import com.jaltatix.manager.VoicePlayManager;
import com.jaltatix.util.AndroidUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The program in a fresh process, started as Android starts it: MainView from the launcher intent,
 * PocService bound; logged in through the login screen.
 */
public final class Phone {
	public final Application app = RuntimeEnvironment.getApplication();
	public MainView main;
	public PocService service;
	private ActivityController<MainView> controller;

	/** A freshly installed program: nothing saved yet. */
	public Phone() {
		freshProcess();
		System.setProperty("robolectric.bindRealServices", "true");
		Host.phone();
	}

	/** The program with what the user saved before: the account (null: none) and the auto-login switch. */
	public Phone(String account, String password, boolean autoLogin) {
		this();
		AndroidUtil.saveSharedPreferences(app, "AutoLogin", autoLogin);
		if (account != null) {
			AndroidUtil.saveSharedPreferences(app, "Account", account);
			AndroidUtil.saveSharedPreferences(app, "Password", password);
		}
	}

	/** A fresh install, started and logged in with the account's password of stubs/poc-server.txt. */
	public static Phone loggedInAs(String account) {
		return new Phone().start().loggedIn(account, account + "pw");
	}

	/** A new process: no thread of the process before runs on, no manager keeps its service, no list its groups, members or dialogs. */
	public static void freshProcess() {
		endThreads();
		for (Class<?> c : new Class<?>[]{BillExpireTimeManager.class, SendSOSManager.class, DataBaseManager.class,
				GetAccountByIMEIManager.class, ParamsManager.class, VoiceCallManager.class, AudioRecordManager.class,
				PocRecordManager.class, PocPlayManager.class, MessageManager.class, MessageReceiveManager.class,
				SendMessageManager.class, DataMessageManager.class, FenceManager.class, BuddyManager.class,
				CarDataBaseManager.class, TaskHandleManager.class, VideoCamera1Manager.class, UpdateSelfNameManager.class,
				VoicePlayManager.class}) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		PocService.Self = null;
		PocService.Status_Current = PocService.Status_OffLine;
		PocService.ShowType = PocService.ShowGroup;
		PocService.GroupList.clear();
		PocService.FilterGroupList.clear();
		PocService.UserList.clear();
		PocService.FilterUserList.clear();
		PocService.UserMap.clear();
		PocService.GroupMap.clear();
		AndroidUtil.getUndisplayAlertDialogList().clear();
		// The media-button receivers that the framework keeps in the process go with it.
		ReflectionHelpers.setStaticField(MediaSessionLegacyHelper.class, "sInstance", null);
		// Its crash handler hands on to the runtime's, not to the crash handler of the process before, which would keep that process.
		Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler(), runtime = crash;
		while (runtime != null && runtime.getClass().getName().equals(CrashHandler.class.getName())) {
			runtime = ReflectionHelpers.getField(runtime, "defaultHandler");
		}
		if (crash != runtime) {
			ReflectionHelpers.setField(crash, "defaultHandler", runtime);
		}
	}

	/**
	 * On a phone a process ends with all its threads; here the threads of the process before would run on and keep its
	 * service and all it held. Each thread in the program's code (its own, and its timers' and pools' while they run its
	 * tasks) has its looper quit, so that what is sent to it later is dropped as on a dead thread, and is interrupted, so
	 * that one waiting on a queue that the next process uses too (the engine stand-in's) leaves it cleanly; it is stopped
	 * if it still runs a moment later (some loops ignore an interrupt), and its end is no crash. The test runner's threads
	 * and the stand-in servers, which serve every process, go on.
	 */
	@SuppressWarnings("deprecation")
	private static void endThreads() {
		List<Thread> ended = new ArrayList<>();
		Thread.getAllStackTraces().forEach((t, stack) -> {
			if (t != Thread.currentThread() && Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("com.jaltatix.")
					&& !f.getClassName().startsWith("com.jaltatix.standin."))) {
				ended.add(t);
			}
		});
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (ended.contains(looper.getThread())) {
				looper.quit();
			}
		}
		for (Thread t : ended) {
			t.setUncaughtExceptionHandler((dead, end) -> { });
			t.interrupt();
		}
		long until = System.currentTimeMillis() + 50;
		for (Thread t : ended) {
			try {
				t.join(Math.max(1, until - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			t.stop();
		}
	}

	public Phone start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(MainView.class, launch);
		main = controller.create().start().postCreate(null).resume().visible().get();
		assertTrue("started", idleUntil(() -> main.getService() != null && main.getService().isTaskRun()));
		service = main.getService();
		return this;
	}

	/** The window has the focus, as on a phone in the user's hand: dialogs show at once rather than queued. */
	public Phone focused() {
		controller.windowFocusChanged(true);
		return this;
	}

	public Phone restart() {
		controller.pause().stop().destroy();
		return start();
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

	public static void idle(int seconds) {
		int[] n = {seconds * 10};
		idleUntil(() -> n[0]-- <= 0);
	}

	public static void settle() {
		idle(1);
	}

	public View login() {
		return main.getLoginManager().getView();
	}

	public boolean loginShown() {
		return login().isShown() && main.getCurrentStatus() == MainView.Status_Login;
	}

	public boolean online() {
		return main.isShowingMainView() && main.getCurrentStatus() == MainView.Status_Online && service.GetCurrentState() == PocService.OnLine;
	}

	public String loginInfo() {
		return String.valueOf(((TextView) login().findViewById(R.id.TextView_Info)).getText());
	}

	public void type(String account, String password) {
		assertTrue("login screen", idleUntil(this::loginShown));
		((EditText) login().findViewById(R.id.EditText_account)).setText(account);
		((EditText) login().findViewById(R.id.EditText_password)).setText(password);
		assertTrue(login().findViewById(R.id.LoginBtn).performClick());
	}

	public Phone loggedIn(String account, String password) {
		type(account, password);
		assertTrue("online", idleUntil(() -> online() && service.GroupCount() > 0));
		settle();
		return this;
	}

	/** The group and member list of the main view. */
	public ListView list() {
		return (ListView) main.getGroupViewManager().getListView();
	}

	public View row(int position) {
		ListView list = list();
		return list.getAdapter().getView(position, null, list);
	}

	public List<String> rows() {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) row(i).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	/** The long-press menu of a row. */
	public View menu(int position) {
		ListView list = list();
		list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, position);
		return popup(R.id.LinearLayout_groupMenu, R.id.LinearLayout_userMenu);
	}

	/** The topmost shown window that holds one of the views. */
	public View popup(int... ids) {
		List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			for (int id : ids) {
				if (views.get(i).isShown() && views.get(i).findViewById(id) != null) {
					return views.get(i);
				}
			}
		}
		return null;
	}

	public static List<String> texts(View view) {
		List<String> t = new ArrayList<>();
		if (!view.isShown()) {
			return t;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			t.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				t.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return t;
	}

	/** The texts shown in all windows: the main view, dialogs and popups. */
	public List<String> windowTexts() {
		List<String> t = new ArrayList<>();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			t.addAll(texts(v));
		}
		return t;
	}
}
