// Stand-in for the work-flow chat server that com.jaltatix.chat.ChatServerThread connects to (flow-en.example and flow-cn.example, port 65006, which the test JVM's hosts file points at 127.0.0.1): its framed protocol on 127.0.0.1:65006; accounts and passwords come from stubs/poc-server.txt (or the password changed on the web server stand-in), work-flow messages from a test acting as the work-flow server.
package com.jaltatix.standin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ChatServer {
	private static final String TAG = "ChatStandIn";
	/** The program's own codes (ChatManager.ErrorCode): wrong Auth, not logged in, unknown phone. */
	private static final short ERROR_AUTH = -7, ERROR_INVALID = -25, ERROR_PHONE_NOT_EXIST = -18;
	/** The work-flow server sends as user 0, command 22, message type 0. */
	private static final short CMD_USER_MSG = 22;
	/** account to {user id, password} of the data file's user lines. */
	private static final Map<String, String[]> accounts = new ConcurrentHashMap<>();
	/** Each user's work-flow messages: {message id, time s, JSON, handed out (null: not yet)}. */
	private static final Map<Long, List<Object[]>> messages = new ConcurrentHashMap<>();
	private static final List<Conn> conns = new CopyOnWriteArrayList<>();
	private static final AtomicInteger sessions = new AtomicInteger();
	private static final AtomicLong messageIds = new AtomicLong();
	private static final Random random = new Random();

	/** A phone's connection: the session and random that its getRandom was given, and its user once logged in. */
	private static final class Conn {
		Socket socket;
		int session, random;
		String account;
		long user;
		volatile boolean online;
	}

	private ChatServer() {
	}

	/**
	 * Listens once in the JVM on 127.0.0.1:65006 (each Robolectric sandbox has its own copy of this class and hands the one
	 * listener its own handler), drops the connections of earlier phones and their messages, takes the data file afresh.
	 */
	public static synchronized void start() {
		if (System.getProperties().get(TAG) == null) {
			try {
				ServerSocket server = new ServerSocket(65006, 50, InetAddress.getByName("127.0.0.1"));
				System.getProperties().put(TAG, server);
				Thread t = new Thread(() -> accept(server), TAG);
				t.setDaemon(true);
				t.start();
			} catch (IOException busy) {
				Log.w(TAG, "127.0.0.1:65006 " + busy);
			}
		}
		System.getProperties().put(TAG + ".handler", (Consumer<Socket>) ChatServer::take);
		for (Conn c : conns) {
			close(c);
		}
		messages.clear();
		accounts.clear();
		try {
			for (String line : Files.readAllLines(new File("stubs/poc-server.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("user") && f.length > 3) {
					accounts.put(f[2], new String[]{f[1], f[3]});
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The work-flow server posts a message for an account: kept till the account asks for its unread ones; a phone online is told at once. */
	public static void post(String account, String json) {
		long user = Long.parseLong(accounts.get(account)[0]);
		int time = (int) (System.currentTimeMillis() / 1000);
		messages.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(new Object[]{messageIds.incrementAndGet(), time, json, null});
		for (Conn c : conns) {
			if (c.online && c.user == user) {
				send(c, 2, 1, 0, ByteBuffer.allocate(4).putInt(time));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void accept(ServerSocket server) {
		while (true) {
			try {
				Socket socket = server.accept();
				((Consumer<Socket>) System.getProperties().get(TAG + ".handler")).accept(socket);
			} catch (IOException e) {
				Log.w(TAG, "accept " + e);
			}
		}
	}

	private static void take(Socket socket) {
		Conn c = new Conn();
		c.socket = socket;
		conns.add(c);
		Thread t = new Thread(() -> serve(c), TAG);
		t.setDaemon(true);
		t.start();
	}

	private static void close(Conn c) {
		c.online = false;
		conns.remove(c);
		try {
			c.socket.close();
		} catch (IOException ignored) {
			// closed already
		}
	}

	/** Reads the phone's frames: 'M','S', length, flag, cmd_type, cmd_value, msg id, chat id, then the command's fields. */
	private static void serve(Conn c) {
		try (DataInputStream in = new DataInputStream(c.socket.getInputStream())) {
			while (true) {
				if (in.readByte() != 'M' || in.readByte() != 'S') {
					throw new IOException("not a frame");
				}
				byte[] frame = new byte[in.readUnsignedShort()];
				in.readFully(frame);
				ByteBuffer b = ByteBuffer.wrap(frame);
				b.get();
				b.get();
				short cmd = b.getShort();
				int msgId = b.getInt();
				b.getLong();
				answer(c, cmd, msgId, b);
			}
		} catch (IOException | RuntimeException e) {
			Log.i(TAG, "connection ends: " + e);
		} finally {
			close(c);
		}
	}

	private static String json(ByteBuffer b) {
		byte[] s = new byte[b.getShort()];
		b.get(s);
		return new String(s, StandardCharsets.UTF_8);
	}

	private static void answer(Conn c, short cmd, int msgId, ByteBuffer b) throws IOException {
		int session = b.getInt();
		if (cmd == 0) {
			b.get();
			send(c, 1, 0, msgId, ByteBuffer.allocate(5).putInt(session).put((byte) (c.online && session == c.session ? 0 : 1)));
		} else if (cmd == 2) {
			b.get();
			c.account = JSONObject.parseObject(json(b)).getString("Phone");
			String[] u = c.account == null ? null : accounts.get(c.account);
			c.online = false;
			c.user = u == null ? 0 : Long.parseLong(u[0]);
			c.session = sessions.incrementAndGet();
			c.random = random.nextInt();
			send(c, 1, 2, msgId, ByteBuffer.allocate(10).putInt(c.session).putShort(u == null ? ERROR_PHONE_NOT_EXIST : 0).putInt(c.random));
		} else if (cmd == 3) {
			int given = b.getInt();
			byte device = b.get();
			String auth = JSONObject.parseObject(json(b)).getString("Auth");
			boolean ok = c.user != 0 && session == c.session && given == c.random && authOk(c.account, c.random, auth);
			c.random = random.nextInt();
			if (ok) {
				for (Conn other : conns) {
					if (other != c && other.online && other.user == c.user) {
						other.online = false;
						send(other, 2, 23, 0, ByteBuffer.allocate(4).putInt(other.session));
					}
				}
				c.online = true;
			}
			Log.i(TAG, "login " + c.account + (ok ? " ok" : " refused"));
			byte[] info = ("{\"Phone\":\"" + c.account + "\"}").getBytes(StandardCharsets.UTF_8);
			send(c, 1, 3, msgId, ByteBuffer.allocate(13 + info.length).putInt(session).putShort(ok ? 0 : ERROR_AUTH)
					.putInt((int) (c.user / 65536)).put(device).putShort((short) info.length).put(info));
		} else if (cmd == 1) {
			b.get();
			long last = b.getLong();
			List<Object[]> out = new ArrayList<>();
			if (c.online && session == c.session) {
				for (Object[] m : messages.getOrDefault(c.user, new ArrayList<>())) {
					if ((long) m[0] > last && m[3] == null) {
						m[3] = Boolean.TRUE;
						out.add(m);
					}
				}
			}
			ByteBuffer r = ByteBuffer.allocate(8 + out.size() * 36 + out.stream().mapToInt(m -> ((String) m[2]).getBytes(StandardCharsets.UTF_8).length).sum());
			r.putInt(session).putShort(c.online && session == c.session ? 0 : ERROR_INVALID).putShort((short) out.size());
			for (Object[] m : out) {
				byte[] s = ((String) m[2]).getBytes(StandardCharsets.UTF_8);
				r.putShort((short) (34 + s.length)).putInt((int) m[1]).putLong(Long.reverseBytes((long) m[0])).put((byte) 0).putShort(CMD_USER_MSG)
						.putLong(0).putLong(Long.reverseBytes(c.user)).put((byte) 0).putShort((short) s.length).put(s);
			}
			send(c, 1, 1, msgId, r);
		}
	}

	/** The Auth as the phone computes it: HMAC-SHA1 keyed by its saved password (SHA-1 hex, or plain) over the random's bytes, low byte first. */
	private static boolean authOk(String account, int given, String auth) {
		try {
			String plain = accounts.get(account)[1];
			String changed = ShadowPocEngine.passwords().get(account);
			byte[] d = MessageDigest.getInstance("SHA-1").digest(plain.getBytes(StandardCharsets.UTF_8));
			for (String key : changed != null ? new String[]{changed} : new String[]{String.format("%040x", new BigInteger(1, d)), plain}) {
				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
				byte[] h = mac.doFinal(ByteBuffer.allocate(4).putInt(Integer.reverseBytes(given)).array());
				if (String.format("%040x", new BigInteger(1, h)).equalsIgnoreCase(auth)) {
					return true;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "auth " + e);
		}
		return false;
	}

	/** A reply (cmd_type 1, the request's msg id) or a notice (cmd_type 2): the phone reads the chat id low byte first. */
	private static void send(Conn c, int type, int value, int msgId, ByteBuffer body) {
		byte[] b = body.array();
		ByteBuffer f = ByteBuffer.allocate(20 + b.length);
		f.put((byte) 'M').put((byte) 'S').putShort((short) (16 + b.length)).put((byte) 0).put((byte) type).putShort((short) value)
				.putInt(msgId).putLong(Long.reverseBytes(c.user)).put(b);
		try {
			synchronized (c) {
				OutputStream o = c.socket.getOutputStream();
				o.write(f.array());
				o.flush();
			}
		} catch (IOException e) {
			Log.i(TAG, "send " + e);
		}
	}
}
