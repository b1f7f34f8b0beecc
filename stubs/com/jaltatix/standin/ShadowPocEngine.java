// Stand-in for the native engine library "poc" and the dispatch server behind it: a Robolectric shadow of PocEngine's native methods; accounts and groups come from stubs/poc-server.txt.
package com.jaltatix.standin;

import android.util.Log;

import com.jaltatix.PocEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@Implements(PocEngine.class)
public class ShadowPocEngine {
	private static final String TAG = "PocStandIn";
	private static final long NOBODY = 0xFFFFFFFFL;
	/** The engine's first two lists: the account's buddies (slot 0) and the users online (slot 1). */
	private static final long BUDDIES = NOBODY, ONLINE = 0xFFFFFFFEL;

	static class User {
		long id, group;
		String account, password, name, expire;
		int privilege, gps, videoPrivilege, videoLimit;
		long videoRestricted = -1;
	}

	/** A patrol rule of the server: a site (NFC card, GPS point or Bluetooth beacon) to check in at within a time of day. */
	static class Rule {
		int id, site, type, radius;
		String value, start, end, name;
		List<Long> users = new ArrayList<>();
	}

	static class Group {
		long id;
		String name;
		boolean tmp;
		List<Long> members = new ArrayList<>();
	}

	private static final Map<String, User> accounts = new HashMap<>();
	private static final Map<Long, User> users = new HashMap<>();
	private static final List<Group> serverGroups = new ArrayList<>();
	private static final List<Rule> rules = new ArrayList<>();

	private static final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();
	private static volatile Object loop;
	private static volatile String url = "", account = "", password = "";
	private static volatile boolean encoded;
	private static volatile int state, task;
	private static volatile User self;
	private static volatile long active, lastGroup, talker, talkGroup, caller, callStart;
	private static final List<Group> groups = new CopyOnWriteArrayList<>();
	private static final Set<Long> monitored = new CopyOnWriteArraySet<>();
	private static final AtomicLong voiceBytes = new AtomicLong(), voicePackets = new AtomicLong(), videoBytes = new AtomicLong();
	/** The video sessions open with other members: user id to the stream type the invite asked for. */
	private static final Map<Long, Integer> videos = new java.util.concurrent.ConcurrentHashMap<>();

	private static synchronized void load() {
		if (!users.isEmpty()) {
			return;
		}
		try {
			for (String line : Files.readAllLines(new File("stubs/poc-server.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s+", 9);
				if (f[0].equals("user")) {
					User u = new User();
					u.id = Long.parseLong(f[1]);
					u.account = f[2];
					u.password = f[3];
					u.privilege = Long.decode(f[4]).intValue();
					u.gps = Integer.parseInt(f[5]);
					u.expire = f[6];
					u.group = Long.parseLong(f[7]);
					u.name = f[8];
					users.put(u.id, u);
					accounts.put(u.account, u);
				} else if (f[0].equals("group")) {
					f = line.trim().split("\\s+", 4);
					Group g = new Group();
					g.id = Long.parseLong(f[1]);
					g.name = f[3];
					for (String m : f[2].split(",")) {
						g.members.add(Long.parseLong(m));
					}
					serverGroups.add(g);
				} else if (f[0].equals("video")) {
					User u = users.get(Long.parseLong(f[1]));
					u.videoPrivilege = Long.decode(f[2]).intValue();
					u.videoRestricted = Long.decode(f[3]);
					u.videoLimit = Integer.parseInt(f[4]);
				} else if (f[0].equals("patrol")) {
					f = line.trim().split("\\s+", 10);
					Rule r = new Rule();
					r.id = Integer.parseInt(f[1]);
					r.site = Integer.parseInt(f[2]);
					r.type = Integer.parseInt(f[3]);
					r.value = f[4];
					r.radius = Integer.parseInt(f[5]);
					r.start = f[6];
					r.end = f[7];
					for (String m : f[8].split(",")) {
						r.users.add(Long.parseLong(m));
					}
					r.name = f[9];
					rules.add(r);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "server data: " + e);
		}
	}

	private static void post(Runnable r) {
		jobs.add(r);
	}

	private static Group group(long id) {
		for (Group g : groups) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	private static Group at(int i) {
		List<Group> l = groups;
		return i >= 0 && i < l.size() ? l.get(i) : null;
	}

	private static User member(int gi, int ui) {
		Group g = at(gi);
		return g != null && ui >= 0 && ui < g.members.size() ? users.get(g.members.get(ui)) : null;
	}

	private static Group tmp() {
		for (Group g : groups) {
			if (g.tmp) {
				return g;
			}
		}
		return null;
	}

	private static boolean passwordOk(User u) throws Exception {
		String changed = passwords.get(u.account);
		if (changed != null) {
			return changed.equalsIgnoreCase(encoded ? password : WebServer.sha1(password));
		}
		if (!encoded) {
			return u.password.equals(password);
		}
		byte[] d = MessageDigest.getInstance("SHA-1").digest(u.password.getBytes(StandardCharsets.UTF_8));
		return String.format("%040x", new BigInteger(1, d)).equalsIgnoreCase(password);
	}

	private static void release() {
		User s = self;
		if (s != null && talker == s.id) {
			talker = 0;
			Log.i(TAG, "voice taken: " + voiceBytes.get() + " bytes in " + voicePackets.get() + " packets");
			PocEngine.StopRecord();
			PocEngine.SetTalkerEx(new long[]{NOBODY}, talkGroup, "", false);
		}
	}

	private static void dropTmp() {
		Group t = tmp();
		if (t != null) {
			groups.remove(t);
		}
	}

	private static int talk(final long groupId, final boolean single) {
		if (state != 2) {
			return -2;
		}
		post(() -> {
			User s = self;
			if (s == null || talker == s.id) {
				return;
			}
			if (group(groupId) == null || !single && (groupId == BUDDIES || groupId == ONLINE) || talker != 0) {
				PocEngine.HandleStartPTT(-1);
				return;
			}
			talker = s.id;
			talkGroup = groupId;
			voiceBytes.set(0);
			voicePackets.set(0);
			PocEngine.HandleStartPTT(0);
			PocEngine.StartRecord();
			PocEngine.SetTalkerEx(new long[]{s.id}, groupId, s.name, true);
		});
		return 0;
	}

	private static void refresh() {
		PocEngine.UpdateGroup();
		PocEngine.UpdateUserList();
	}

	@Implementation
	protected int TaskRun() {
		Object me = new Object();
		loop = me;
		PocEngine.TaskRunReturn();
		// The library opens its audio output once, when its task starts; talk is played through it.
		PocEngine.OpenPlay();
		while (loop == me) {
			try {
				Runnable r = jobs.poll(100, TimeUnit.MILLISECONDS);
				if (r != null) {
					r.run();
				}
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				Log.e(TAG, "callback failed", e);
			}
		}
		return 0;
	}

	/** A new phone (the host's part calls this for each one): its connection to the server starts anew. */
	public static void reset() {
		loop = null;
		jobs.clear();
		url = account = password = "";
		state = 0;
		self = null;
		active = lastGroup = talker = talkGroup = caller = callStart = 0;
		groups.clear();
		monitored.clear();
		videos.clear();
		videoSent.clear();
		videoInvites.clear();
		positions.clear();
		passwords.clear();
		photos.clear();
		inbox.clear();
	}

	@Implementation
	protected int TaskCancel() {
		post(() -> loop = null);
		return 0;
	}

	@Implementation
	protected int SetUrl(String u) {
		if (u == null || u.trim().isEmpty()) {
			return -1;
		}
		url = u;
		return 0;
	}

	@Implementation
	protected int SetParam(String ip, String acc, String pwd) {
		account = acc.trim();
		password = pwd;
		encoded = false;
		return 0;
	}

	@Implementation
	protected int SetParamEncode(String ip, String acc, String pwd) {
		SetParam(ip, acc, pwd);
		encoded = true;
		return 0;
	}

	@Implementation
	protected int Login() {
		if (state != 0) {
			return -1;
		}
		state = 1;
		post(() -> {
			if (state != 1) {
				return;
			}
			PocEngine.ShowLoginingView();
			load();
			User u = accounts.get(account);
			String err = null;
			try {
				err = u == null ? "no such account" : passwordOk(u) ? null : "wrong password";
			} catch (Exception e) {
				err = e.toString();
			}
			// An account past its valid-until date is refused (code 7, "Account expired" in the program's texts).
			boolean expired = err == null && java.time.LocalDate.parse(u.expire.replace('/', '-')).isBefore(java.time.LocalDate.now());
			if (err != null || expired) {
				state = 0;
				PocEngine.ShowLoginView(expired ? "account expired" : err, expired ? 7 : 1);
				return;
			}
			self = u;
			groups.clear();
			Group buddies = new Group(), online = new Group();
			buddies.id = BUDDIES;
			buddies.name = "Buddies";
			online.id = ONLINE;
			online.name = "Online users";
			groups.add(buddies);
			groups.add(online);
			for (Group g : serverGroups) {
				if (g.members.contains(u.id)) {
					groups.add(g);
				}
			}
			// The buddies and names are the ones the web server keeps (its data file's and what the program changed there).
			List<String> buddyAccounts = WebServer.buddies(u.account);
			for (User o : users.values()) {
				o.name = WebServer.name(o.id, o.name);
				if (buddyAccounts.contains(o.account)) {
					buddies.members.add(o.id);
				}
			}
			for (User o : users.values()) {
				if (o.group != 0 && o.id != u.id) {
					online.members.add(o.id);
				}
			}
			active = groups.size() > 2 ? groups.get(2).id : NOBODY;
			state = 2;
			PocEngine.ShowUserListView();
			PocEngine.UpdatePrivilege(u.privilege);
			PocEngine.UpdatePrivilegeEx(u.videoPrivilege);
			if (u.videoRestricted >= 0) {
				PocEngine.UpdateVideoPrivilege(u.videoRestricted, u.videoLimit, 0);
			}
			refresh();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Rule r : rules) {
				if (r.users.contains(u.id)) {
					Map<String, Object> m = new java.util.LinkedHashMap<>();
					m.put("rule_id", r.id);
					m.put("rule_name", r.name);
					m.put("site_id", r.site);
					m.put("site_name", r.name);
					m.put("site_type", r.type);
					m.put("site_value", r.value);
					m.put("start_time", r.start);
					m.put("end_time", r.end);
					list.add(m);
				}
			}
			PocEngine.HandlePatrolList(new com.google.gson.Gson().toJson(list));
			List<String> waiting = photos.remove(u.id);
			if (waiting != null) {
				PocEngine.NotifyUnAcceptPhoto(WebServer.domain(), String.join("\n", waiting));
			}
			List<Runnable> kept = inbox.remove(u.id);
			if (kept != null) {
				kept.forEach(Runnable::run);
			}
		});
		return 0;
	}

	@Implementation
	protected int CancelLogin() {
		if (state != 1) {
			return -1;
		}
		state = 0;
		post(() -> PocEngine.ShowLoginView("", -1));
		return 0;
	}

	@Implementation
	protected int Logout() {
		if (state != 2) {
			return CancelLogin();
		}
		state = 3;
		post(() -> {
			release();
			self = null;
			groups.clear();
			monitored.clear();
			videos.clear();
			active = 0;
			caller = 0;
			state = 0;
			PocEngine.ShowLogoutView();
			PocEngine.ShowLoginView("", -1);
		});
		return 0;
	}

	@Implementation
	protected void BillExpireTime() {
		final User s = self;
		if (s != null) {
			post(() -> PocEngine.HandleBillExpireTime(s.expire));
		}
	}

	@Implementation
	protected int GetCurrentState() {
		return state;
	}

	@Implementation
	protected String GetAccount() {
		return account;
	}

	@Implementation
	protected String GetPwd() {
		return password;
	}

	@Implementation
	protected String GetUrl() {
		return url;
	}

	@Implementation
	protected String GetSelfName() {
		User s = self;
		return s == null ? "" : s.name;
	}

	@Implementation
	protected long GetID() {
		User s = self;
		return s == null ? 0 : s.id;
	}

	@Implementation
	protected int GetPrivilege() {
		User s = self;
		return s == null ? 0 : s.privilege;
	}

	@Implementation
	protected int GetGpsInterval() {
		User s = self;
		return s == null ? 0 : s.gps;
	}

	@Implementation
	protected long GetZeroTime() {
		return System.currentTimeMillis() / 1000;
	}

	@Implementation
	protected void VoiceCallInvite(final long userId) {
		if (state != 2) {
			return;
		}
		post(() -> {
			User u = users.get(userId);
			if (u == null || u.group == 0 || caller != 0) {
				PocEngine.HandleVoiceCallStart(u != null && u.group != 0 ? 2 : -1);
				return;
			}
			caller = userId;
			callStart = System.currentTimeMillis();
			PocEngine.HandleVoiceCallStart(0);
		});
	}

	@Implementation
	protected void VoiceCallEnd() {
		post(() -> {
			if (caller != 0) {
				caller = 0;
				PocEngine.NotifyVoiceCallEnd((int) ((System.currentTimeMillis() - callStart) / 1000));
			}
		});
	}

	@Implementation
	protected int GroupCount() {
		return groups.size();
	}

	@Implementation
	protected String GetGroupName(int index) {
		Group g = at(index);
		return g == null ? "" : g.name;
	}

	@Implementation
	protected long GetGroupId(int index) {
		Group g = at(index);
		return g == null ? 0 : g.id;
	}

	@Implementation
	protected long GetActiveGroupId() {
		return active;
	}

	@Implementation
	protected String GetActiveGroupName() {
		Group g = group(active);
		return g == null ? "" : g.name;
	}

	@Implementation
	protected int HasTmpGroup() {
		return tmp() == null ? 0 : 1;
	}

	@Implementation
	protected int GroupIsTmpGroup(int index) {
		Group g = at(index);
		return g != null && g.tmp ? 1 : 0;
	}

	@Implementation
	protected int GroupIsMonitor(int index) {
		Group g = at(index);
		return g != null && monitored.contains(g.id) ? 1 : 0;
	}

	@Implementation
	protected int GroupUserCount(int index) {
		Group g = at(index);
		return g == null ? 0 : g.members.size();
	}

	@Implementation
	protected String GetGroupUserName(int gIndex, int uIndex) {
		User u = member(gIndex, uIndex);
		return u == null ? "" : u.name;
	}

	@Implementation
	protected long GetGroupUserId(int gIndex, int uIndex) {
		User u = member(gIndex, uIndex);
		return u == null ? 0 : u.id;
	}

	@Implementation
	protected int GetGroupUserPrivilege(int gIndex, int uIndex) {
		User u = member(gIndex, uIndex);
		return u == null ? 0 : u.privilege;
	}

	@Implementation
	protected int GetGroupUserStatus(int gIndex, int uIndex) {
		Group g = at(gIndex);
		User u = member(gIndex, uIndex);
		User s = self;
		if (u == null) {
			return 0;
		}
		if (s != null && u.id == s.id) {
			return active == g.id ? 3 : 2;
		}
		return u.group == 0 ? 1 : g.tmp || u.group == g.id ? 3 : 2;
	}

	@Implementation
	protected int EnterGroup(final long groupId) {
		if (state != 2) {
			return -2;
		}
		post(() -> {
			Group g = group(groupId);
			if (g == null) {
				PocEngine.HandleEnterGroup(groupId, -1);
				return;
			}
			if (groupId != active) {
				release();
				if (!g.tmp) {
					dropTmp();
				}
				active = groupId;
			}
			PocEngine.HandleEnterGroup(groupId, 0);
			refresh();
		});
		return 0;
	}

	@Implementation
	protected int LeaveGroup() {
		if (state != 2) {
			return -2;
		}
		post(() -> {
			long left = active;
			Group g = group(left);
			if (g == null) {
				return;
			}
			release();
			active = NOBODY;
			if (g.tmp) {
				groups.remove(g);
				if (group(lastGroup) != null) {
					active = lastGroup;
				}
			}
			PocEngine.HandleLeaveGroup(left, 0);
			refresh();
		});
		return 0;
	}

	@Implementation
	protected int InviteTmpGroup(long[] userIds) {
		if (state != 2) {
			return -2;
		}
		final long[] ids = userIds.clone();
		post(() -> {
			User s = self;
			if (s == null) {
				return;
			}
			Group t = new Group();
			t.id = s.id;
			t.tmp = true;
			t.members.add(s.id);
			List<String> names = new ArrayList<>();
			List<Long> busy = new ArrayList<>();
			for (long id : ids) {
				User u = users.get(id);
				if (u != null && u.group != 0 && id != s.id) {
					t.members.add(id);
					names.add(u.name);
				} else if (u != null) {
					busy.add(id);
				}
			}
			int n = ++task;
			if (!busy.isEmpty()) {
				PocEngine.HandleInviteTmpGroup(n, busy.toString().replace(" ", ""), 1);
			}
			if (names.isEmpty()) {
				return;
			}
			t.name = String.join(",", names);
			if (busy.isEmpty()) {
				PocEngine.HandleInviteTmpGroup(n, "[]", 0);
			}
			release();
			Group old = tmp();
			if (old != null) {
				groups.remove(old);
			} else {
				lastGroup = active;
			}
			groups.add(t);
			active = t.id;
			refresh();
		});
		return 0;
	}

	@Implementation
	protected int PullUsersToGroup(long[] userIds) {
		if (state != 2) {
			return -2;
		}
		final long[] ids = userIds.clone();
		post(() -> {
			Group g = group(active);
			if (g == null) {
				return;
			}
			for (long id : ids) {
				User u = users.get(id);
				if (u != null && u.group != 0 && g.members.contains(id)) {
					u.group = g.id;
				}
			}
			PocEngine.HandlePullUsersToGroup(++task, "[]", 0);
			PocEngine.UpdateUserList();
		});
		return 0;
	}

	@Implementation
	protected int AddMonitorGroup(final long groupId) {
		if (state != 2) {
			return -2;
		}
		if (group(groupId) == null) {
			return -5;
		}
		monitored.add(groupId);
		post(() -> {
			PocEngine.UpdateGroup();
			PocEngine.UpdateMonitor(groupId, 1);
		});
		return 0;
	}

	@Implementation
	protected void AddMonitorGroups(long[] groupIds) {
		for (long id : groupIds) {
			AddMonitorGroup(id);
		}
	}

	@Implementation
	protected int RemoveMonitorGroup(final long groupId) {
		if (!monitored.remove(groupId)) {
			return -8;
		}
		post(() -> {
			PocEngine.UpdateGroup();
			PocEngine.UpdateMonitor(groupId, 0);
		});
		return 0;
	}

	@Implementation
	protected void RemoveMonitorGroups(long[] groupIds) {
		for (long id : groupIds) {
			RemoveMonitorGroup(id);
		}
	}

	@Implementation
	protected int StartPTT() {
		return talk(active, false);
	}

	@Implementation
	protected int SingleStartPTT(long[] userIds) {
		return talk(active, true);
	}

	@Implementation
	protected void SingleGroupStartPTT(long groupId) {
		talk(groupId, false);
	}

	@Implementation
	protected int EndPTT() {
		post(ShadowPocEngine::release);
		return 0;
	}

	@Implementation
	protected static void RecordData(byte[] data, int length) {
		if (talker != 0) {
			voiceBytes.addAndGet(length);
			voicePackets.incrementAndGet();
		}
	}

	@Implementation
	protected void VoicePTTRecordData(byte[] data, int length) {
		RecordData(data, length);
	}

	/** The packet of a member's talk that the engine plays now. */
	private static volatile byte[] playing = new byte[0];

	/**
	 * A member talks (a test speaking as an online member of the data file): the member takes the floor in its group and the
	 * engine plays its 16-bit PCM to the phone as it comes, 640 bytes (40 ms) a packet, when that group is the phone's active
	 * or a monitored one.
	 */
	public static void speak(final long memberId, final byte[] pcm) {
		post(() -> {
			User u = users.get(memberId);
			if (u == null || self == null || u.group == 0 || u.group != active && !monitored.contains(u.group) || talker != 0) {
				return;
			}
			talker = u.id;
			// The last argument hides the talker's name (the program masks it): a member's talk shows it.
			PocEngine.SetTalkerEx(new long[]{u.id}, u.group, u.name, false);
			PocEngine.StartPlay();
			for (int i = 0; i < pcm.length; i += 640) {
				playing = java.util.Arrays.copyOfRange(pcm, i, Math.min(pcm.length, i + 640));
				PocEngine.PlayData(playing.length);
				pause(40);
			}
			PocEngine.StopPlay();
			talker = 0;
			PocEngine.SetTalkerEx(new long[]{NOBODY}, u.group, "", false);
		});
	}

	@Implementation
	protected static void GetAudioData(byte[] data, int length) {
		byte[] p = playing;
		System.arraycopy(p, 0, data, 0, Math.min(length, p.length));
	}

	@Implementation
	protected int SendUserMsgEx(final long userId, final long msgId, final String msg) {
		if (state != 2) {
			return -2;
		}
		if (!users.containsKey(userId)) {
			return -10;
		}
		post(() -> {
			User s = self;
			PocEngine.NotifyMsgAck(userId, msgId, 0);
			if (s != null) {
				keep(userId, false, () -> PocEngine.NotifyMsg(msg, s.id, 0, s.name));
			}
		});
		return 0;
	}

	@Implementation
	protected int SendGroupMsgEx(final long groupId, final long msgId, final String msg) {
		if (state != 2) {
			return -2;
		}
		if (group(groupId) == null) {
			return -5;
		}
		post(() -> {
			User s = self;
			Group g = group(groupId);
			for (long m : g == null ? new ArrayList<Long>() : g.members) {
				if (s != null && m != s.id) {
					PocEngine.NotifyMsgAck(m, msgId, 0);
				}
			}
			if (s != null && g != null) {
				keep(groupId, true, () -> PocEngine.NotifyMsg(msg, s.id, groupId, s.name));
			}
		});
		return 0;
	}

	@Implementation
	protected int SendChat(final long id, final String chat, final int chatType, final int mode) {
		post(() -> {
			User s = self;
			boolean ok = s != null && (chatType == 1 ? group(id) != null : users.containsKey(id));
			PocEngine.HandleSendChat(ok ? 0 : -1);
			long now = System.currentTimeMillis() / 1000;
			if (ok) {
				keep(id, chatType == 1, () -> PocEngine.NotifyChat(chatType, chatType == 1 ? id : 0, s.id, now, mode, chat));
			}
		});
		return 0;
	}

	@Implementation
	protected int SendUserData(final long userId, final byte[] data) {
		if (state != 2) {
			return -2;
		}
		if (!users.containsKey(userId)) {
			return -10;
		}
		final byte[] copy = data.clone();
		post(() -> {
			User s = self;
			if (s != null) {
				keep(userId, false, () -> PocEngine.NotifyData(copy, s.id, s.name));
			}
		});
		return 0;
	}

	/** Group data (the SOS key's) reaches the group's other members. */
	@Implementation
	protected int SendGroupData(final long groupId, final byte[] data) {
		if (state != 2) {
			return -2;
		}
		if (group(groupId) == null) {
			return -5;
		}
		final byte[] copy = data.clone();
		post(() -> {
			User s = self;
			if (s != null && group(groupId) != null) {
				keep(groupId, true, () -> PocEngine.NotifyData(copy, s.id, s.name));
			}
		});
		return 0;
	}

	/**
	 * What the phone sends waits for the user, or for each other member of the group, till their phone logs in;
	 * sent to oneself, it comes back at once.
	 */
	private static void keep(long to, boolean toGroup, Runnable r) {
		User s = self;
		Group g = toGroup ? group(to) : null;
		for (long m : g != null ? g.members : java.util.Collections.singletonList(to)) {
			if (s != null && m == s.id) {
				if (!toGroup) {
					r.run();
				}
			} else {
				inbox.computeIfAbsent(m, k -> new CopyOnWriteArrayList<>()).add(r);
			}
		}
	}

	/** A picture the phone uploaded to the web server waits for the user, or the group's other members, till their phone logs in. */
	private static void photo(final long to, final boolean toGroup) {
		post(() -> {
			User s = self;
			Group g = toGroup ? group(to) : null;
			String row = s == null ? null : WebServer.picture(s.id, to, toGroup);
			if (row == null || toGroup == (g == null) || !toGroup && !users.containsKey(to)) {
				return;
			}
			for (long m : toGroup ? g.members : java.util.Collections.singletonList(to)) {
				List<String> l = photos.computeIfAbsent(m, k -> new CopyOnWriteArrayList<>());
				if (m != s.id && !l.contains(row)) {
					l.add(row);
				}
			}
		});
	}

	@Implementation
	protected void NotifyPhotoToUser(long userId) {
		photo(userId, false);
	}

	@Implementation
	protected void NotifyPhotoToGroup(long groupId) {
		photo(groupId, true);
	}

	/** A status the phone sets (0 on line, 3 busy) reaches the members' user lists, this phone's too. */
	@Implementation
	protected void ModifyUserStatus(final int status) {
		if (state == 2) {
			post(() -> {
				User s = self;
				if (s != null) {
					PocEngine.NotifyUserStatus(s.id, status);
					PocEngine.UpdateUserList();
				}
			});
		}
	}

	@Implementation
	protected void SendFile(final long id, final String fileName, final int type) {
		post(() -> {
			User s = self;
			byte[] bytes = null;
			try {
				bytes = Files.readAllBytes(new File(fileName).toPath());
			} catch (java.io.IOException e) {
				Log.i(TAG, "not a file: " + fileName);
			}
			boolean ok = s != null && bytes != null && (type == 1 ? group(id) != null : users.containsKey(id));
			if (ok) {
				byte[] upload = bytes;
				String name = new File(fileName).getName();
				// Each receiver's engine downloads its own copy and tells the program where it is.
				keep(id, type == 1, () -> {
					try {
						File f = new File(Files.createTempDirectory("poc-down").toFile(), name);
						Files.write(f.toPath(), upload);
						if (type == 1) {
							PocEngine.NotifyRecGroupFile(s.id, id, f.getPath(), 0);
						} else {
							PocEngine.NotifyRecFile(s.id, f.getPath(), 0);
						}
					} catch (java.io.IOException e) {
						Log.e(TAG, "download: " + e);
					}
				});
				PocEngine.NotifyFileProgressBar(fileName, 100);
			}
			PocEngine.HandleSendFile(ok ? 0 : -1);
		});
	}

	private static int kick(long[] userIds, long to) {
		if (state != 2) {
			return -2;
		}
		final long[] ids = userIds.clone();
		post(() -> {
			for (long id : ids) {
				User u = users.get(id);
				if (u != null && u.group != 0 && u.group == active) {
					u.group = to;
				}
			}
			if (to == 0) {
				PocEngine.HandleForceUserExit(++task, "[]", 0);
			} else {
				PocEngine.HandleDisJoinUser(++task, "[]", 0);
			}
			PocEngine.UpdateUserList();
		});
		return 0;
	}

	/** The heartbeat: the server answers while the account is logged in. */
	@Implementation
	protected int SendCmd() {
		if (state != 2) {
			return -2;
		}
		post(() -> PocEngine.HandleSendCmdTime(0));
		return 0;
	}

	/** Forced exit takes the members off line. */
	@Implementation
	protected int ForceUserExit(long[] userIds) {
		return kick(userIds, 0);
	}

	/** Pushed out of the active group, the members stay on line in no group. */
	@Implementation
	protected int DisJoinUser(long[] userIds) {
		return kick(userIds, -1);
	}

	/** Broadcast talk reaches every user on line. */
	@Implementation
	protected void StartBCastPTT() {
		talk(ONLINE, true);
	}

	@Implementation
	protected void StartGroupBCastPTT() {
		talk(active, false);
	}

	/** A video invite reaches the member's phone when it is on line, and the phone accepts; the server itself (all-ones id) takes an upload. */
	@Implementation
	protected void InviteVideo(final long userId, final int type) {
		if (state != 2) {
			return;
		}
		post(() -> {
			User u = users.get(userId);
			User s = self;
			if (s == null || userId != NOBODY && (u == null || u.group == 0 || u.id == s.id)) {
				PocEngine.HandleInviteVideo(userId, -1, type);
				return;
			}
			videos.put(userId, type);
			videoBytes.set(0);
			PocEngine.HandleInviteVideo(userId, 0, type);
			PocEngine.HandleReplyVideo(userId, (char) 1, type);
		});
	}

	@Implementation
	protected void EndVideo(final long userId) {
		post(() -> {
			Integer type = videos.remove(userId);
			if (type != null) {
				Log.i(TAG, "video sent: " + videoBytes.get() + " bytes");
			}
			PocEngine.HandleEndVideo(userId, type == null ? -1 : 0);
		});
	}

	@Implementation
	protected int GetVideoModeById(long userId) {
		Integer type = videos.get(userId);
		return type == null ? 0 : type;
	}

	@Implementation
	protected void SendVideoData(byte[] data, int length) {
		if (!videos.isEmpty()) {
			videoBytes.addAndGet(length);
			videoSent.add(java.util.Arrays.copyOf(data, length));
		}
	}

	/** The video packets the phone sent in its sessions (key flag, payload type, resolution code, time, H.264 units). */
	private static final List<byte[]> videoSent = new CopyOnWriteArrayList<>();
	/** A member's invite the phone has not answered yet: the mode and the packets that follow the phone's accept. */
	private static final Map<Long, Map.Entry<Integer, List<byte[]>>> videoInvites = new java.util.concurrent.ConcurrentHashMap<>();

	public static List<byte[]> videoSent() {
		return videoSent;
	}

	/**
	 * A member's phone sends video (a test speaking as an online member): packets as the engine carries them, 25 a second. Into
	 * a session open with the member they go on at once; else the member invites the phone (NotifyInviteVideo with the mode)
	 * and they follow when the phone accepts.
	 */
	public static void sendVideo(final long memberId, final int mode, final List<byte[]> packets) {
		post(() -> {
			User u = users.get(memberId);
			if (u == null || u.group == 0 || self == null) {
				return;
			}
			if (videos.containsKey(memberId)) {
				video(memberId, packets);
			} else {
				videoInvites.put(memberId, new java.util.AbstractMap.SimpleEntry<>(mode, new ArrayList<>(packets)));
				PocEngine.NotifyInviteVideo(memberId, u.name, mode);
			}
		});
	}

	/** The phone's answer to a member's invite: accepted (0), the session opens and the member's video follows. */
	@Implementation
	protected void ReplyVideo(final long userId, final int code) {
		post(() -> {
			Map.Entry<Integer, List<byte[]>> invite = videoInvites.remove(userId);
			if (invite != null && code == 0) {
				videos.put(userId, invite.getKey());
				video(userId, invite.getValue());
			}
		});
	}

	private static void video(long memberId, List<byte[]> packets) {
		for (byte[] p : packets) {
			PocEngine.NotifyReceiveVideoData(memberId, p);
			pause(40);
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Implementation
	protected void SendVideoControlData(byte[] data, int length, final long userId) {
		post(() -> PocEngine.HandleSendVideoControl(userId, 0, videos.containsKey(userId) ? 0 : -1));
	}

	private static boolean inTime(Rule r) {
		String now = java.time.LocalTime.now().format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss"));
		return r.start.compareTo(now) < 0 && now.compareTo(r.end) < 0;
	}

	/** A GPS check-in "lat;lng" is at a site "lng,lat" when within its radius in metres. */
	private static boolean near(Rule r, String at) {
		try {
			String[] p = at.split(";"), q = r.value.split(",");
			double la1 = Math.toRadians(Double.parseDouble(p[0])), la2 = Math.toRadians(Double.parseDouble(q[1]));
			double dl = Math.toRadians(Double.parseDouble(q[0]) - Double.parseDouble(p[1]));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h)) <= r.radius;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The server's answer to a check-in (mode 0 NFC card, 1 GPS position, 2 Bluetooth beacon) from the account's patrol rules. */
	private static void checkIn(long site, String content, int mode) {
		User s = self;
		if (s == null) {
			return;
		}
		Rule hit = null;
		String others = null;
		boolean known = false, there = false;
		for (Rule r : rules) {
			boolean gps = r.type == 2 || r.type == 5;
			if (!r.users.contains(s.id) || site != 0 && r.site != site
					|| (mode == 1 ? !gps : mode == 0 ? r.type != 1 && r.type != 3 : r.type != 6)) {
				continue;
			}
			known = true;
			if (!(mode == 1 ? near(r, content) : r.value.equalsIgnoreCase(content)) || hit != null && r.site != hit.site) {
				continue;
			}
			there = true;
			if (!inTime(r)) {
				continue;
			}
			if (hit == null) {
				hit = r;
			} else {
				others = (others == null ? "" : others + ",") + r.id;
			}
		}
		if (hit == null) {
			PocEngine.HandlePatrol(there ? -79 : site != 0 && !known ? -4 : mode == 1 ? -3 : -2, "");
			return;
		}
		Map<String, Object> m = new java.util.LinkedHashMap<>();
		m.put("site_id", hit.site);
		m.put("rule_id", hit.id);
		m.put("rule_otherid", others);
		m.put("name", hit.name);
		m.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		m.put("latlng", mode == 1 ? hit.value : null);
		PocEngine.HandlePatrol(0, new com.google.gson.Gson().toJson(m));
	}

	@Implementation
	protected void Patrol(final String content, final int mode) {
		if (state == 2) {
			post(() -> checkIn(0, content, mode));
		}
	}

	@Implementation
	protected void PatrolSite(final long siteId, final String content, final int mode) {
		if (state == 2) {
			post(() -> checkIn(siteId, content, mode));
		}
	}

	@Implementation
	protected void PatrolEvent(final String data, int alarmId) {
		if (state == 2) {
			post(() -> PocEngine.HandlePatrolEvent(data == null || data.isEmpty() ? -81 : 0, ""));
		}
	}

	@Implementation
	protected void UpdateUserData() {
		if (state == 2) {
			post(PocEngine::UpdateUserList);
		}
	}

	@Implementation
	protected int Init() {
		loop = null;
		jobs.clear();
		synchronized (ShadowPocEngine.class) {
			users.clear();
			accounts.clear();
			serverGroups.clear();
			rules.clear();
		}
		videos.clear();
		url = account = password = "";
		encoded = false;
		state = task = 0;
		self = null;
		active = lastGroup = talker = talkGroup = caller = 0;
		groups.clear();
		monitored.clear();
		return 0;
	}

	/** Positions the program sent, per user: {lat, lng, speed, direction, time ms}; and passwords changed on the web server stand-in (account to SHA-1). */
	private static final Map<Long, List<double[]>> positions = new java.util.concurrent.ConcurrentHashMap<>();
	private static final Map<String, String> passwords = new java.util.concurrent.ConcurrentHashMap<>();
	/** Picture notices the server keeps for each member till the member's phone logs in: rows of the web server stand-in's pictures. */
	private static final Map<Long, List<String>> photos = new java.util.concurrent.ConcurrentHashMap<>();
	/** Texts, data and files the server keeps for each user till the user's phone logs in, as the engine's callbacks that hand them over. */
	private static final Map<Long, List<Runnable>> inbox = new java.util.concurrent.ConcurrentHashMap<>();

	private static void position(long id, String lat, String lng, String speed, String direction) {
		try {
			positions.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()),
					speed == null ? 0 : Double.parseDouble(speed), direction == null ? 0 : Double.parseDouble(direction), System.currentTimeMillis()});
		} catch (RuntimeException e) {
			Log.i(TAG, "not a position: " + lat + "," + lng);
		}
	}

	/** "lat:<lat>;lng:<lng>;direction:<d>;speed:<s>;..." as the program builds it. */
	private static void position(long id, String location) {
		Map<String, String> v = new HashMap<>();
		for (String kv : location == null ? new String[0] : location.split(";")) {
			String[] f = kv.split(":", 2);
			v.put(f[0].trim(), f.length > 1 ? f[1] : "");
		}
		if (v.containsKey("lat") && v.containsKey("lng")) {
			position(id, v.get("lat"), v.get("lng"), v.get("speed"), v.get("direction"));
		}
	}

	@Implementation
	protected void SetLocation(String location) {
		User s = self;
		if (s != null) {
			position(s.id, location);
		}
	}

	@Implementation
	protected void SetGps(float jingdu, float weidu) {
		User s = self;
		if (s != null) {
			position(s.id, "" + weidu, "" + jingdu, null, null);
		}
	}

	@Implementation
	protected void SetUserLocation(long username, String location) {
		position(username, location);
	}

	@Implementation
	protected void SendLocationBaseStation(String baseJingdu, String baseWeidu) {
		User s = self;
		if (s != null) {
			position(s.id, baseWeidu, baseJingdu, null, null);
		}
	}

	public static Map<Long, List<double[]>> positions() {
		return positions;
	}

	public static Map<String, String> passwords() {
		return passwords;
	}
}
