package com.jaltatix.location;

import com.jaltatix.PocEngine;
import com.jaltatix.standin.ShadowPocEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The poc engine stand-in, plus a record of the location, data and patrol uploads that the
 * program sends (check-ins are then answered by the stand-in).
 */
@Implements(PocEngine.class)
public class RecordingEngine extends ShadowPocEngine {
	static final List<String> sent = new CopyOnWriteArrayList<>();

	@Implementation
	protected void SetLocation(String location) {
		sent.add("SetLocation " + location);
		super.SetLocation(location);
	}

	@Implementation
	protected int SendGroupData(long groupId, byte[] data) {
		sent.add("SendGroupData " + groupId + " " + new String(data, java.nio.charset.StandardCharsets.UTF_8));
		return super.SendGroupData(groupId, data);
	}

	@Implementation
	protected void Patrol(String content, int mode) {
		sent.add("Patrol " + content + " " + mode);
		super.Patrol(content, mode);
	}

	static String last(String prefix) {
		String found = null;
		for (String s : sent) {
			if (s.startsWith(prefix)) {
				found = s;
			}
		}
		return found;
	}
}
