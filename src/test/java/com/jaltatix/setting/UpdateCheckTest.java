package com.jaltatix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltatix.common.Constant;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check from the settings: the server's version against the installed one (the manifest's), then download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private final List<String> asked = new CopyOnWriteArrayList<>();
	private volatile int serverVersion;

	@Test
	public void onlyANewerServerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		Phone p = new Phone(null, null, false);
		byte[] apk = "PK new build".getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			asked.add(path);
			byte[] body = path.endsWith(".apk") ? apk : ("<update><version>" + serverVersion + "</version><name>ptt.apk</name><url>"
					+ base + "ptt.apk</url><hidden>1</hidden></update>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			AndroidUtil.saveSharedPreferences(p.app, Constant.URL, base);
			p.start();
			assertEquals(10004, AndroidUtil.getVersionCode(p.app));

			serverVersion = 10004;
			asked.clear();
			p.main.updateVersion(null);
			assertTrue(Phone.idleUntil(() -> asked.contains("/api/getServerVersion")));
			Phone.idleUntil(() -> asked.contains("/ptt.apk"));
			assertFalse("the installed version is not downloaded again", asked.contains("/ptt.apk"));
			assertNull(shadowOf(p.main).getNextStartedActivity());

			serverVersion = 10005;
			p.main.updateVersion(null);
			assertTrue(Phone.idleUntil(() -> shadowOf(p.main).peekNextStartedActivity() != null));
			Intent install = shadowOf(p.main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("com.jaltatix.provider", install.getData().getAuthority());
			File saved = new File(AndroidUtil.getFilesDir(p.app), "ptt.apk");
			assertTrue(install.getData().getPath().endsWith("/ptt.apk"));
			assertEquals("PK new build", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		} finally {
			server.stop(0);
		}
	}
}
