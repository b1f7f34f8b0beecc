package com.jaltatix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.jaltatix.host.Host;
import com.jaltatix.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Android's part as the host. The Application from the manifest, the launcher activity
 * from the launcher intent, and PocService created and bound when MainView asks for it
 * (robolectric.bindRealServices). Prints the texts that each screen shows and writes
 * target/start-screen.png of the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class ProgramStartTest {

	@Test
	public void firstStartShowsWelcomeThenLogin() throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		Phone.freshProcess();
		Host.phone();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<MainView> controller = Robolectric.buildActivity(MainView.class, launch);
		controller.create().start().postCreate(null).resume().visible();
		MainView main = controller.get();
		List<String> welcome = visibleTexts(main.getWindow().getDecorView());
		System.out.println("Welcome screen: " + welcome);

		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 600 && !(PocService.Self != null && loginShown(main)); i++) {
			looper.idleFor(Duration.ofMillis(100));
		}
		View screen = main.getWindow().getDecorView();
		List<String> login = visibleTexts(screen);
		System.out.println("Login screen: " + login);
		writePng(screen, new File("target/start-screen.png"));
		assertTrue("PocService bound", PocService.Self != null);
		assertTrue("login screen shown", loginShown(main));
	}

	private static boolean loginShown(MainView main) {
		return main.getLoginManager() != null && main.getLoginManager().getView() != null
				&& main.getLoginManager().getView().isShown();
	}

	private static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
			CharSequence hint = ((TextView) view).getHint();
			if ((text == null || text.length() == 0) && hint != null) {
				texts.add("[" + hint + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(visibleTexts(group.getChildAt(i)));
			}
		}
		return texts;
	}

	private static void writePng(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file.getPath());
	}
}
