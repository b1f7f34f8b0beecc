// Stand-in for the organisation's web API that com.jaltatix.manager.WebApiManager calls (https://www.api-intl.example/ptt/ and https://www.api-cn.example/ptt/, which the test JVM's hosts file points at this machine): Java's built-in HTTPS server on 127.0.0.1:443 with the certificate that build/prepare.sh makes and the host's part trusts. "random" hands out a session, "login" binds it to the account's organisation (user id / 65536) when account and password match stubs/poc-server.txt (or the password changed on the web server stand-in), and "getOrgMap" answers that organisation's orgfence lines, or code 1001 to a session not logged in.
package com.jaltatix.standin;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class OrgApiServer {
	private static final String TAG = "OrgApiStandIn";
	/** Each session the server handed out, and the organisation it is logged in to (-1: none yet). */
	private static final Map<String, Long> sessions = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	private OrgApiServer() {
	}

	/**
	 * Starts the server once in the JVM (port 443 is bound once; each Robolectric sandbox has its own copy of this class and
	 * hands the server its own handler, after the web server stand-in, whose data file it reads); a new phone's sessions start anew.
	 */
	public static synchronized void start() throws Exception {
		HttpsServer server = (HttpsServer) System.getProperties().get(TAG);
		if (server == null) {
			char[] pass = "standin".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream("target/standin-tls.p12")) {
				keys.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pass);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.start();
			System.getProperties().put(TAG, server);
		} else {
			server.removeContext("/ptt/");
		}
		server.createContext("/ptt/", OrgApiServer::handle);
		sessions.clear();
	}

	private static void handle(HttpExchange ex) {
		try {
			Map<String, String> q = WebServer.query(ex);
			// "/ptt/<action>;jsessionid=<session>"
			String[] path = ex.getRequestURI().getPath().substring(5).split(";jsessionid=", -1);
			Log.i(TAG, path[0] + " " + q.get("method") + " session " + (path.length > 1 ? path[1] : ""));
			String answer = answer(path[0], path.length > 1 ? path[1] : "", q);
			WebServer.reply(ex, answer == null ? null : answer.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.e(TAG, "request failed", e);
			ex.close();
		}
	}

	private static String answer(String action, String session, Map<String, String> q) throws Exception {
		if (action.equals("random")) {
			String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			sessions.put(id, -1L);
			return "{\"code\":0,\"data\":{\"sessionId\":\"" + id + "\"}}";
		}
		Long org = sessions.get(session);
		if (action.equals("organization") && "login".equals(q.get("method"))) {
			for (String[] u : WebServer.all("user")) {
				String pwd = String.valueOf(q.get("pwd")), kept = WebServer.password(u);
				long userOrg = Long.parseLong(u[1]) / 65536;
				if (org != null && u[2].equals(q.get("account")) && (pwd.equalsIgnoreCase(kept) || WebServer.sha1(pwd).equals(kept))
						&& String.valueOf(userOrg).equals(q.get("orgId"))) {
					sessions.put(session, userOrg);
					return "{\"code\":0,\"data\":{\"account\":\"" + u[2] + "\",\"orgId\":" + userOrg + "}}";
				}
			}
			return org == null ? "{\"code\":1001,\"msg\":\"no session\"}" : "{\"code\":1,\"msg\":\"wrong account or password\"}";
		}
		if (action.equals("orgMap") && "getOrgMap".equals(q.get("method"))) {
			if (org == null || org < 0) {
				return "{\"code\":1001,\"msg\":\"not logged in\"}";
			}
			List<String> fences = new ArrayList<>();
			for (String[] f : WebServer.all("orgfence")) {
				if (f[1].equals("" + org)) {
					fences.add(String.join(" ", Arrays.copyOfRange(f, 2, f.length)));
				}
			}
			int limit = Integer.parseInt(q.get("limit")), from = Math.min(fences.size(), Integer.parseInt(q.get("page")) * limit);
			return "{\"code\":0,\"total\":" + fences.size() + ",\"data\":[" + String.join(",", fences.subList(from, Math.min(fences.size(), from + limit))) + "]}";
		}
		return null;
	}
}
