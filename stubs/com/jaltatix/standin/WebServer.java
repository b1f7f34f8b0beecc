// Stand-in for the program's web server (the HTTP API that com.jaltatix.api.Api calls as <server>/api/<action>): Java's built-in HTTP server on 127.0.0.1; accounts, buddies, tasks, orders, drivers, tags and the build's version and download come from stubs/poc-server.txt, positions from the engine stand-in, and uploads and changes are kept while it runs.
package com.jaltatix.standin;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WebServer {
	private static final String TAG = "WebStandIn";
	private static HttpServer server, areaServer;
	private static String base, areaHost;
	private static final List<String[]> lines = new CopyOnWriteArrayList<>();
	/** What the program sent and the server keeps: pictures, files, fences, buddies, complaints, order states, mailed codes. */
	private static final Map<Long, byte[]> pictures = new ConcurrentHashMap<>();
	private static final List<String> pictureRows = new CopyOnWriteArrayList<>(), kept = new CopyOnWriteArrayList<>();
	private static final Map<String, String> fences = new ConcurrentHashMap<>(), orders = new ConcurrentHashMap<>();
	private static final Map<String, String[]> codes = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	private WebServer() {
	}

	/** Starts the server once, takes the data file afresh, forgets what earlier runs sent; gives its address. */
	public static synchronized String start() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/api/", WebServer::handle);
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			// A user-defined area's own server answers on its port 2222: on 127.0.0.1, or another loopback address while another run holds it.
			for (int i = 1; areaServer == null && i < 10; i++) {
				try {
					areaServer = HttpServer.create(new InetSocketAddress("127.0.0." + i, 2222), 0);
					areaServer.createContext("/api/", WebServer::handle);
					areaServer.start();
					areaHost = "127.0.0." + i;
				} catch (java.io.IOException busy) {
					Log.w(TAG, "127.0.0." + i + ":2222 " + busy);
				}
			}
		}
		lines.clear();
		for (String l : Files.readAllLines(new File("stubs/poc-server.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!l.trim().isEmpty() && !l.startsWith("#")) {
				lines.add(l.trim().split("\\s+"));
			}
		}
		pictures.clear();
		pictureRows.clear();
		kept.clear();
		fences.clear();
		orders.clear();
		codes.clear();
		ShadowPocEngine.positions().clear();
		ShadowPocEngine.passwords().clear();
		return base;
	}

	/** The newest picture a sender uploaded to a user (SendType 0) or a group, as pullPicture gives it, and the server's address: the engine stand-in's picture notice hands them on. */
	static String picture(long sender, long to, boolean group) {
		for (int i = pictureRows.size() - 1; i >= 0; i--) {
			String r = pictureRows.get(i);
			if (r.contains(",SenderId:" + sender + ",") && r.contains(",RecvId:" + to + ",") && r.contains(",SendType:0,") != group) {
				return r.substring(0, r.lastIndexOf(",RptId:"));
			}
		}
		return null;
	}

	/** The address to give as a user-defined area's server (its port is 2222). */
	public static String areaHost() {
		return areaHost;
	}

	static String domain() {
		return base == null ? "" : base.substring(0, base.length() - 1);
	}

	private static void handle(HttpExchange ex) {
		try {
			String query = ex.getRequestURI().getRawQuery();
			Map<String, String> q = query(ex);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = ex.getRequestBody()) {
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0; ) {
					body.write(b, 0, n);
				}
			}
			String action = ex.getRequestURI().getPath().substring(5).split("/")[0];
			Log.i(TAG, action + "?" + query);
			Object answer = answer(action, q, body.toByteArray(), ex);
			reply(ex, answer instanceof byte[] ? (byte[]) answer : answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.e(TAG, "request failed", e);
			ex.close();
		}
	}

	/** The request's query fields, decoded. */
	static Map<String, String> query(HttpExchange ex) throws Exception {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String p : query == null ? new String[0] : query.split("&")) {
			int i = p.indexOf('=');
			q.put(i < 0 ? p : p.substring(0, i), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
		}
		return q;
	}

	/** Sends the answer, or 404 where there is none. */
	static void reply(HttpExchange ex, byte[] out) throws Exception {
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
		try (OutputStream o = ex.getResponseBody()) {
			if (out != null) {
				o.write(out);
			}
		}
	}

	/** The data file's lines of one kind. */
	static List<String[]> all(String kind) {
		List<String[]> l = new ArrayList<>();
		for (String[] f : lines) {
			if (f[0].equals(kind)) {
				l.add(f);
			}
		}
		return l;
	}

	private static String[] find(String kind, int field, String value) {
		for (String[] f : all(kind)) {
			if (f.length > field && f[field].equals(value)) {
				return f;
			}
		}
		return null;
	}

	private static String rest(String[] f, int from) {
		return String.join(" ", java.util.Arrays.copyOfRange(f, Math.min(from, f.length), f.length));
	}

	private static String[] user(String idOrAccount, boolean byId) {
		return find("user", byId ? 1 : 2, idOrAccount);
	}

	static String sha1(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%040x", new BigInteger(1, d));
	}

	/** The account's password as the server keeps it (SHA-1): changed through changePassword, else the data file's. */
	static String password(String[] u) throws Exception {
		String changed = ShadowPocEngine.passwords().get(u[2]);
		return changed != null ? changed : sha1(u[3]);
	}

	/** Buddies of the data file unless the program deleted them, and those it added since. */
	private static boolean buddies(String a, String b) {
		int added = kept.lastIndexOf("buddy " + a + " " + b), deleted = kept.lastIndexOf("deleted " + a + " " + b);
		return added > deleted || deleted < 0 && all("buddy").stream().anyMatch(f -> f[1].equals(a) && f[2].equals(b));
	}

	/** The accounts the account keeps as buddies: the engine stand-in's buddy list. */
	static List<String> buddies(String account) {
		List<String> l = new ArrayList<>();
		for (String[] u : all("user")) {
			if (buddies(account, u[2])) {
				l.add(u[2]);
			}
		}
		return l;
	}

	/** The user's name as the server keeps it (renamed through updateUserName), else the given one. */
	static String name(long id, String otherwise) {
		String[] u = user("" + id, true);
		return u == null ? otherwise : rest(u, 8);
	}

	/** Ids of the users who share a talk group with the user (the user included), or of a group's members. */
	private static List<Long> members(long id) {
		List<Long> ids = new ArrayList<>();
		for (String[] g : all("group")) {
			List<String> m = java.util.Arrays.asList(g[2].split(","));
			if (g[1].equals("" + id) || m.contains("" + id)) {
				for (String s : m) {
					if (!ids.contains(Long.parseLong(s))) {
						ids.add(Long.parseLong(s));
					}
				}
			}
		}
		return ids;
	}

	private static String time(double millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) millis));
	}

	private static double[] last(long id) {
		List<double[]> l = ShadowPocEngine.positions().get(id);
		return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
	}

	private static Object answer(String action, Map<String, String> q, byte[] body, HttpExchange ex) throws Exception {
		String[] u;
		StringBuilder sb = new StringBuilder();
		switch (action) {
			case "getAccountPwd": {
				// uid is "<model>-<IMEI>": the IMEI's phone line names the account.
				String imei = q.get("uid").substring(q.get("uid").lastIndexOf('-') + 1);
				String[] p = find("phone", 1, imei);
				u = p == null ? null : user(p[2], false);
				return u == null ? "{}" : "{\"account\":\"" + u[2] + "\",\"password\":\"" + password(u) + "\"}";
			}
			case "getUserAppPwd": {
				String[] p = find("apppwd", 1, q.get("userName"));
				return p == null ? "{\"code\":0}" : "{\"code\":1,\"appPwd\":\"" + p[2] + "\"}";
			}
			case "getMailCode": {
				String account = q.get("account");
				String[] mail = find("mail", 1, account);
				String[] sent = codes.get(account);
				if (mail == null || user(account, false) == null) {
					return "{\"result\":\"unBindMail\"}";
				}
				if (sent != null && System.currentTimeMillis() - Long.parseLong(sent[2]) < 60000) {
					return "{\"result\":\"tooOften\"}";
				}
				String r = Long.toHexString(random.nextLong()), code = String.format("%06d", random.nextInt(1000000));
				codes.put(account, new String[]{r, code, "" + System.currentTimeMillis()});
				Log.i(TAG, "mail to " + mail[2] + ": verification code " + code);
				return "{\"result\":\"sendSuccess\",\"random\":\"" + r + "\"}";
			}
			case "changePassword": {
				// The mailed random, the typed code and the new password's SHA-1 (data).
				String account = q.get("account");
				String[] sent = codes.get(account);
				if (sent == null || !sent[0].equals(q.get("random")) || !sent[1].equals(q.get("code"))) {
					return "codeError";
				}
				if (System.currentTimeMillis() - Long.parseLong(sent[2]) > 10 * 60000) {
					return "codeExpire";
				}
				if (q.get("data") == null || q.get("data").isEmpty()) {
					return "passwordNull";
				}
				codes.remove(account);
				ShadowPocEngine.passwords().put(account, q.get("data").toLowerCase());
				return "changePwdSuccess";
			}
			case "checkProxy":
				return "{\"code\":" + (user(q.get("buddyName"), false) != null && buddies(q.get("userName"), q.get("buddyName")) ? 0 : 1) + "}";
			case "addBuddyById":
			case "addBuddy": {
				boolean byId = action.equals("addBuddyById");
				u = user(q.get(byId ? "userId" : "userName"), byId);
				String[] b = user(q.get(byId ? "buddyId" : "buddyName"), byId);
				if (u == null || b == null) {
					return "userNotExist";
				}
				if (u == b || buddies(u[2], b[2])) {
					return "addBuddyFailed";
				}
				kept.add("buddy " + u[2] + " " + b[2]);
				return "addBuddySuccess";
			}
			case "deleteBuddy": {
				u = user(q.get("userId"), true);
				String[] b = user(q.get("buddyId"), true);
				String md5 = q.get("md5");
				boolean ok = u != null && b != null && (md5.equals(u[3]) || md5.equalsIgnoreCase(password(u))) && buddies(u[2], b[2]);
				if (ok) {
					kept.remove("buddy " + u[2] + " " + b[2]);
					kept.add("deleted " + u[2] + " " + b[2]);
				}
				return "{\"code\":" + (ok ? 0 : 1) + "}";
			}
			case "getUsersPosition":
				for (long id : members(Long.parseLong(q.get("groupId")))) {
					double[] p = last(id);
					if (p != null) {
						sb.append(sb.length() == 0 ? "[" : ",").append("{\"userId\":").append(id).append(",\"lat\":").append(p[0]).append(",\"lng\":").append(p[1])
								.append(",\"speed\":").append(p[2]).append(",\"direction\":").append(p[3]).append(",\"uploadTime\":\"").append(time(p[4])).append("\"}");
					}
				}
				return sb.length() == 0 ? "[]" : sb.append("]").toString();
			case "getBuddysPosition":
				for (String id : new String(body, StandardCharsets.UTF_8).replaceAll("[\\[\\] ]", "").split(",")) {
					double[] p = id.isEmpty() ? null : last(Long.parseLong(id));
					if (p != null) {
						sb.append(sb.length() == 0 ? "" : ",").append("{\"id\":").append(id).append(",\"positionInfo\":\"").append((long) p[4] / 1000).append(',').append(p[0]).append(',').append(p[1]).append("\"}");
					}
				}
				return "{\"data\":[" + sb + "]}";
			case "getTrack": {
				List<double[]> track = ShadowPocEngine.positions().get(Long.parseLong(q.get("userId")));
				for (double[] p : track == null ? new ArrayList<double[]>() : track) {
					String t = time(p[4]);
					if ((q.get("beginTime") == null || t.compareTo(q.get("beginTime")) >= 0) && (q.get("endTime") == null || t.compareTo(q.get("endTime")) <= 0)) {
						sb.append(p[0]).append(',').append(p[1]).append(',').append(t).append(';');
					}
				}
				return sb.toString();
			}
			case "uploadPicture":
			case "uploadFile": {
				// Its download path ends in the name the program gave it (rptId), which a receiver takes as the file name.
				long id = pictures.size() + 1;
				pictures.put(id, body);
				pictureRows.add("Id:" + id + ",SenderId:" + q.get("userId") + ",Path:/api/downloadPicture/" + id + "/" + (q.containsKey("rptId") ? q.get("rptId") : id) + ",UploadTime:" + time(System.currentTimeMillis())
						+ ",Size:" + body.length + ",SendType:" + (q.containsKey("reportType") ? q.get("reportType") : "0") + ",MsgType:0,RecvId:" + q.get("recvId") + ",RptId:" + (q.containsKey("rptId") ? q.get("rptId") : q.get("msgId")));
				return "" + id;
			}
			case "pullPicture":
				for (String row : pictureRows) {
					if (row.startsWith("Id:" + q.get("rptId") + ",") || row.endsWith(",RptId:" + q.get("rptId"))) {
						sb.append(sb.length() == 0 ? "" : "\n").append(row.substring(0, row.lastIndexOf(",RptId:")));
					}
				}
				return sb.toString();
			case "downloadPicture":
				return pictures.get(Long.parseLong(q.containsKey("rid") ? q.get("rid") : ex.getRequestURI().getPath().split("/")[3]));
			case "uploadFence":
				fences.put(q.get("userId"), new String(body, StandardCharsets.UTF_8));
				return "success";
			case "downloadFence":
			case "downloadGroupArea": {
				String up = action.equals("downloadFence") ? fences.get(q.get("userId")) : null;
				String[] f = find(action.equals("downloadFence") ? "fence" : "area", 1, q.get("userId"));
				return up != null ? up : f == null ? "[]" : rest(f, 2);
			}
			case "getTaskListByAccount": {
				u = user(q.get("account"), false);
				List<Long> groups = new ArrayList<>();
				for (String[] g : all("group")) {
					if (u != null && java.util.Arrays.asList(g[2].split(",")).contains(u[1])) {
						groups.add(Long.parseLong(g[1]));
					}
				}
				for (String[] t : all("task")) {
					if (groups.contains(Long.parseLong(t[1]))) {
						sb.append(sb.length() == 0 ? "" : ",").append("{\"name\":\"").append(rest(t, 9)).append("\",\"groupId\":").append(t[1]).append(",\"startTime\":\"").append(t[2]).append(' ').append(t[3])
								.append("\",\"endTime\":\"").append(t[4]).append(' ').append(t[5]).append("\",\"reminderInterval\":").append(t[6]).append(",\"contactInterval\":").append(t[7])
								.append(",\"contactAdvanceReminder\":").append(t[8]).append('}');
					}
				}
				return "{\"groupTask\":[" + sb + "]}";
			}
			case "getDriverTags":
			case "getDriverComplainDriverTags":
				for (String[] t : all("tag")) {
					if (t[1].equals(action.equals("getDriverTags") ? "driver" : "complain")) {
						sb.append(sb.length() == 0 ? "" : ",").append("{\"id\":").append(t[2]).append(",\"content\":\"").append(rest(t, 3)).append("\"}");
					}
				}
				return "[" + sb + "]";
			case "complainDriver":
			case "complainPassenger": {
				String key = action + " " + q.get("passengerId");
				if (q.get("content") == null || q.get("content").isEmpty()) {
					return "{\"event\":\"1\",\"msg\":\"no complaint\"}";
				}
				if (kept.stream().anyMatch(k -> k.startsWith(key + " "))) {
					return "{\"event\":\"2\",\"msg\":\"already complained\"}";
				}
				kept.add(key + " " + q.get("content"));
				return "{\"event\":\"0\",\"msg\":\"ok\"}";
			}
			case "getDriverInfo": {
				u = user(q.get("tel"), false);
				String[] d = u == null ? null : find("driver", 1, u[2]);
				if (d == null) {
					return null;
				}
				int today = 0;
				StringBuilder taken = new StringBuilder();
				for (String[] o : all("order")) {
					if (state(o).startsWith("taken ") && ("," + q.get("orderIds") + ",").contains("," + o[1] + ",")) {
						taken.append(taken.length() == 0 ? "" : ",").append(o[1]);
					}
				}
				for (String s : orders.values()) {
					today += s.equals("finished " + d[1]) ? 1 : 0;
				}
				return "{\"id\":" + u[1] + ",\"name\":\"" + rest(u, 8) + "\",\"tel\":\"" + d[2] + "\",\"service_unit\":\"" + rest(d, 8) + "\",\"todayOrderCount\":" + (Integer.parseInt(d[3]) + today)
						+ ",\"monthOrderCount\":" + (Integer.parseInt(d[4]) + today) + ",\"receiveNumber\":" + (Integer.parseInt(d[5]) - today) + ",\"orderIds\":[" + taken + "],\"lat\":" + d[6] + ",\"lng\":" + d[7] + "}";
			}
			case "getUnFinishedOrder": {
				u = user(q.get("userId"), true);
				for (String[] o : all("order")) {
					if (u != null && state(o).equals("taken " + u[2])) {
						return order(o);
					}
				}
				return new byte[0];
			}
			case "order": {
				// The order's own address (given with the order) with operation requestOrder, finishOrder or getPassengerMsg.
				u = user(q.get("userId"), true);
				String[] o = find("order", 1, q.get("tautoId"));
				String[] d = u == null ? null : find("driver", 1, u[2]);
				String state = o == null ? null : state(o);
				if (q.get("operation").equals("requestOrder")) {
					if (o == null || d == null || !state.equals("open") && !state.equals("taken " + u[2])) {
						ex.getResponseHeaders().add("reason", "2");
					} else {
						orders.put(o[1], "taken " + u[2]);
						ex.getResponseHeaders().add("Result", "" + (Integer.parseInt(d[5]) - 1));
						ex.getResponseHeaders().add("NoteTel", o[6]);
					}
				} else if (q.get("operation").equals("finishOrder")) {
					boolean ok = u != null && ("taken " + u[2]).equals(state);
					if (ok) {
						orders.put(o[1], "finished " + u[2]);
					}
					ex.getResponseHeaders().add("Result", ok ? "1" : "0");
				}
				return "";
			}
			case "getPassengerInfo": {
				String[] p = find("passenger", 1, q.get("tel"));
				long complaints = p == null ? 0 : kept.stream().filter(k -> k.startsWith("complainPassenger ")).count();
				return p == null ? null : "{\"call_car_count\":" + p[2] + ",\"complain_count\":" + (Integer.parseInt(p[3]) + complaints) + ",\"lat\":" + p[4] + ",\"lng\":" + p[5] + "}";
			}
			case "searchCar":
			case "getNearByOrgDrivers":
				for (String[] d : all("driver")) {
					double dlat = Double.parseDouble(d[6]) - Double.parseDouble(q.get("lat")), dlng = Double.parseDouble(d[7]) - Double.parseDouble(q.get("lng"));
					u = user(d[1], false);
					if (u != null && dlat * dlat + dlng * dlng < 0.01 && !u[1].equals(q.get("driverId"))) {
						sb.append(sb.length() == 0 ? "" : ",").append("{\"id\":").append(u[1]).append(",\"name\":\"").append(rest(u, 8)).append("\",\"tel\":\"").append(d[2])
								.append("\",\"service_unit\":\"").append(rest(d, 8)).append("\",\"lat\":").append(d[6]).append(",\"lng\":").append(d[7]).append('}');
					}
				}
				return sb.length() == 0 ? "{\"event\":\"1\",\"msg\":\"no car nearby\"}" : "{\"event\":\"0\",\"msg\":\"ok\",\"objList\":[" + sb + "]}";
			case "getTel": {
				u = user(q.get("userId"), true);
				String[] d = u == null ? null : find("driver", 1, u[2]);
				return d == null ? "" : d[2];
			}
			case "getDealearPassword":
			case "getAuth": {
				// The lock password of a device (IMEI) or account; none means unlocked.
				String changed = fences.get("dealer " + q.get("imei"));
				String[] p = find("dealer", 1, q.get("imei"));
				return changed != null ? changed : p == null ? "" : p[2];
			}
			case "setDealearPassword": {
				String[] p = find("dealer", 1, q.get("imei"));
				String now = fences.containsKey("dealer " + q.get("imei")) ? fences.get("dealer " + q.get("imei")) : p == null ? "" : p[2];
				if (!now.equals(q.get("oldPwd"))) {
					return "failed";
				}
				fences.put("dealer " + q.get("imei"), q.get("pwd"));
				return "success";
			}
			case "checkNFC":
			case "checkGPS": {
				// A patrol point (NFC tag or GPS point) is right when the data file names it with the same content.
				String[] p = find(action.equals("checkNFC") ? "nfc" : "gps", 1, q.get(action.equals("checkNFC") ? "nfcId" : "gpsId"));
				return p != null && rest(p, 2).equals(q.get(action.equals("checkNFC") ? "nfc" : "gps")) ? "0" : "1";
			}
			case "getServerVersion":
			case "getFileVersion": {
				// The build's (app) or the files' version file; a download path in it is on this server.
				String[] v = find("version", 1, action.equals("getServerVersion") ? "app" : "file");
				return v == null ? "" : rest(v, 2).replace("<url>/", "<url>" + base);
			}
			case "download": {
				String[] f = find("apk", 1, ex.getRequestURI().getPath().substring("/api/download/".length()));
				return f == null ? null : rest(f, 2);
			}
			case "updateUserName":
				// Only a user-defined area's own server (its port 2222) takes a rename.
				u = user(q.get("userId"), true);
				if (u == null || ex.getLocalAddress().getPort() != 2222) {
					return null;
				}
				String[] renamed = java.util.Arrays.copyOf(u, 9);
				renamed[8] = q.get("userName");
				lines.set(lines.indexOf(u), renamed);
				return "success";
			case "sendException":
			case "uploadText":
			case "uploadCheckEvent":
			case "sendMsgToPassenger":
				kept.add(action + " " + q + " " + new String(body, StandardCharsets.UTF_8));
				return "success";
			default:
				return null;
		}
	}

	/** An order's state: what the program did with it, else the data file's: taken by its driver, or open ("-"). */
	private static String state(String[] o) {
		return orders.getOrDefault(o[1], o[2].equals("-") ? "open" : "taken " + o[2]);
	}

	/** An order as the program reads it: type byte, id, mile, fee, then time, from, to, its address and tel, each ending in 0. */
	private static byte[] order(String[] o) {
		String[] places = rest(o, 9).split("\\|");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(o[3].equals("2") ? 117 : 112);
		b.write(ByteBuffer.allocate(12).putLong(Long.parseLong(o[1])).putShort(Short.parseShort(o[4])).putShort(Short.parseShort(o[5])).array(), 0, 12);
		for (String s : new String[]{o[7] + " " + o[8], places[0], places.length > 1 ? places[1] : "", base + "api/order", o[6]}) {
			byte[] t = s.getBytes(StandardCharsets.UTF_8);
			b.write(t, 0, t.length);
			b.write(0);
		}
		return b.toByteArray();
	}
}
