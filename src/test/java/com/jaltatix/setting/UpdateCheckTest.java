package com.jaltatix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check from the settings: the web server's version against the installed one (the manifest's), then download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Test
	public void onlyANewerServerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		Phone p = new Phone(null, null, false).start();
		assertEquals(10004, AndroidUtil.getVersionCode(p.app));
		TextView label = p.main.getSettingManager().getView().findViewById(R.id.TextView_versionUpdate);

		p.main.updateVersion(null);
		assertTrue(Phone.idleUntil(() -> shadowOf(p.main).peekNextStartedActivity() != null));
		assertEquals(p.main.getString(R.string.findNew), label.getText().toString());
		Intent install = shadowOf(p.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("com.jaltatix.provider", install.getData().getAuthority());
		assertTrue(install.getData().getPath().endsWith("/ptt.apk"));
		File saved = new File(AndroidUtil.getFilesDir(p.app), "ptt.apk");
		assertEquals("PK new build", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

		// Once the server's build is installed, the check finds nothing newer.
		shadowOf(p.app.getPackageManager()).getInternalMutablePackageInfo(p.app.getPackageName()).versionCode = 10005;
		p.main.updateVersion(null);
		assertTrue(Phone.idleUntil(() -> p.main.getString(R.string.isNew).equals(label.getText().toString())));
		assertNull(shadowOf(p.main).getNextStartedActivity());
	}

	@Test
	public void anUnreadableVersionAnswerIsToldAndCheckedAgainOnReconnect() throws Exception {
		Phone p = new Phone(null, null, false).start();
		TextView label = p.main.getSettingManager().getView().findViewById(R.id.TextView_versionUpdate);
		AtomicInteger asked = new AtomicInteger();
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/api/getServerVersion", ex -> {
			asked.incrementAndGet();
			byte[] out = "Service Unavailable".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		busy.start();
		String url = AndroidUtil.loadSharedPreferences(p.app, Constant.URL, (String) null);
		try {
			AndroidUtil.saveSharedPreferences(p.app, Constant.URL, "http://127.0.0.1:" + busy.getAddress().getPort());
			p.main.updateVersion(null);
			assertTrue(Phone.idleUntil(() -> p.main.getString(R.string.isNew).equals(label.getText().toString())));
			p.main.onNetworkConnectedChanged(true);
			assertTrue(Phone.idleUntil(() -> asked.get() == 2));
		} finally {
			busy.stop(0);
			AndroidUtil.saveSharedPreferences(p.app, Constant.URL, url);
		}
	}
}
