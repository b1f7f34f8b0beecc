package com.jaltatix.task;

import android.content.Context;

import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The dispatch web server on loopback: answers per api action, records the requests it got; the program's URL setting points at it. */
final class Web {
	final Map<String, String> answers = new ConcurrentHashMap<>();
	final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	Web(Context context) throws Exception {
		for (Class<?> c : new Class<?>[]{com.jaltatix.api.AppAction.class, com.jaltatix.api.Api.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/", exchange -> {
			String action = exchange.getRequestURI().getPath().substring(5);
			requests.add(action + "?" + exchange.getRequestURI().getQuery());
			String answer = answers.get(action);
			byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		AndroidUtil.saveSharedPreferences(context, Constant.URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	String request(String action) {
		for (String r : requests) {
			if (r.startsWith(action + "?")) {
				return r;
			}
		}
		return null;
	}

	void stop() {
		server.stop(0);
	}
}
