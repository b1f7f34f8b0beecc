package com.jaltatix.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import com.jaltatix.host.Host;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.PocPlayManager;
import com.jaltatix.manager.PocRecordManager;
import com.jaltatix.manager.VoiceCallManager;
import com.jaltatix.util.AndroidUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The program started from its launcher intent and logged in through its login screen. */
public final class Screen {
	public final MainView main;
	public final PocService service;

	private Screen(MainView main) {
		this.main = main;
		this.service = PocService.Self;
	}

	public static Screen login(String account, String password) {
		System.setProperty("robolectric.bindRealServices", "true");
		PocService.Self = null;
		PocService.ShowType = PocService.ShowGroup;
		PocService.GroupList.clear();
		PocService.FilterGroupList.clear();
		PocService.UserList.clear();
		PocService.FilterUserList.clear();
		PocService.UserMap.clear();
		PocService.GroupMap.clear();
		Application app = RuntimeEnvironment.getApplication();
		AndroidUtil.clear(app);
		Host.phone();
		try {
			// A fresh process: no manager holds the previous test's service.
			for (Class<?> c : new Class<?>[]{VoiceCallManager.class, AudioRecordManager.class, PocRecordManager.class, PocPlayManager.class}) {
				Field instance = c.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainView main = Robolectric.buildActivity(MainView.class, launch).create().start().postCreate(null).resume().visible().get();
		boolean shown = idleUntil(() -> PocService.Self != null && PocService.Self.isTaskRun()
				&& main.getLoginManager() != null && main.getLoginManager().getView() != null && main.getLoginManager().getView().isShown());
		assertTrue("login screen " + PocService.Self + " " + (PocService.Self != null && PocService.Self.isTaskRun()) + " " + main.getLoginManager() + " " + texts(main.getWindow().getDecorView()), shown);
		View login = main.getLoginManager().getView();
		((EditText) login.findViewById(R.id.EditText_account)).setText(account);
		((EditText) login.findViewById(R.id.EditText_password)).setText(password);
		login.findViewById(R.id.LoginBtn).performClick();
		Screen s = new Screen(main);
		idleUntil(() -> s.service.GetCurrentState() == 2 && PocService.FilterGroupList.size() > 0);
		s.settle();
		return s;
	}

	public static boolean idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 300; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}

	public void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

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

	static List<String> texts(View view) {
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

	public List<String> windowTexts() {
		List<String> t = new ArrayList<>();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			t.addAll(texts(v));
		}
		return t;
	}

	public View menu(int position) {
		ListView list = list();
		list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, position);
		return popup(R.id.LinearLayout_groupMenu, R.id.LinearLayout_userMenu);
	}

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

	List<String> screen() {
		return texts(main.getWindow().getDecorView());
	}
}
