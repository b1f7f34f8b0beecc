package com.jaltatix.message;

import static com.jaltatix.host.Phone.idleUntil;
import static com.jaltatix.host.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatix.PocEngine;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Which incoming texts and files become stored messages, and where they are counted. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiveRulesTest {
	private static final MessageTag BOB = new MessageTag(1002, 0);

	@Test
	public void commandsDataMessagesAndTheIgnoredGroupAreNotStored() {
		MessageSession s = MessageSession.login("1001", true);
		PocEngine.NotifyMsg("pttcmd:nosuchcmd:1", 1002, 0, "Bob");
		PocEngine.NotifyMsg("type:fenceout;status:0;", 1002, 0, "Bob");
		PocEngine.NotifyMsg("hidden", 1002, 4294967294L, "Bob");
		PocEngine.NotifyMsg("marker", 1002, 0, "Bob");
		assertTrue(idleUntil(() -> s.last(BOB) != null));
		idle(3);
		ArrayList<MyMessage> all = new ArrayList<>();
		s.db.getAllMessages(all);
		assertEquals(1, all.size());
		assertEquals("marker", all.get(0).getMessage());
	}

	@Test
	public void invalidGroupIdCountsAsPrivateAndGroupTextCountsUnderTheGroup() {
		MessageSession s = MessageSession.login("1001", true);
		PocEngine.NotifyMsg("lost group", 1002, 0xFFFFFFFFL, "Bob");
		assertTrue(idleUntil(() -> s.last(BOB) != null));
		assertEquals(0, s.last(BOB).getGroupId());
		assertEquals(1, s.unread("message_user_1002"));

		MessageTag patrol = new MessageTag(502, 1);
		PocEngine.NotifyMsg("north fence", 1003, 502, "Carol");
		assertTrue(idleUntil(() -> s.last(patrol) != null));
		assertEquals("Patrol", s.last(patrol).getGroupName());
		assertEquals(1, s.unread("message_group_502"));
		assertEquals(0, s.unread("message_user_1003"));
	}

	@Test
	public void chatCopyOfAReceivedTextIsStoredOnceAndChatAloneIsStored() {
		MessageSession s = MessageSession.login("1001", true);
		long now = System.currentTimeMillis() / 1000;
		PocEngine.NotifyMsg("copy", 1002, 0, "Bob");
		assertTrue(idleUntil(() -> s.last(BOB) != null));
		PocEngine.NotifyChat(0, 0, 1002, now, 1001, "copy");
		PocEngine.NotifyChat(0, 0, 1002, now, 1001, "chat only");
		assertTrue(idleUntil(() -> s.conversation(BOB).size() == 2));
		idle(3);
		ArrayList<MyMessage> bob = s.conversation(BOB);
		assertEquals(2, bob.size());
		assertEquals("copy", bob.get(0).getMessage());
		assertEquals("chat only", bob.get(1).getMessage());
		assertEquals("Bob", bob.get(1).getOtherName());
	}

	@Test
	public void receivedPrivateAudioFileIsFiledUnderTheSenderAndCounted() throws Exception {
		MessageSession s = MessageSession.login("1001", true);
		File note = new File(s.main.getCacheDir(), "voice-note.amr");
		Files.write(note.toPath(), new byte[1234]);
		PocEngine.NotifyRecFile(1002, note.getPath(), 0);
		assertTrue("stored", idleUntil(() -> s.last(BOB) != null));
		MyMessage in = s.last(BOB);
		assertEquals(5, in.getContentType());
		assertEquals("Bob", in.getOtherName());
		assertEquals(1234, in.getSize());
		assertFalse("moved", note.exists());
		assertEquals("1001-user-1002", new File(in.getUriString()).getParentFile().getName());
		assertTrue(new File(in.getUriString()).isFile());
		assertEquals(1, s.unread("message_user_1002"));
	}

	@Test
	public void receivedGroupVideoIsAVideoMessageFiledUnderTheGroup() throws Exception {
		MessageSession s = MessageSession.login("1001", true);
		File clip = new File(s.main.getCacheDir(), "gate.mp4");
		Files.write(clip.toPath(), new byte[64]);
		MessageTag patrol = new MessageTag(502, 1);
		PocEngine.NotifyRecGroupFile(1003, 502, clip.getPath(), 0);
		assertTrue(idleUntil(() -> s.last(patrol) != null));
		MyMessage in = s.last(patrol);
		assertEquals(4, in.getContentType());
		assertEquals("Carol", in.getOtherName());
		assertEquals("1001-group-502", new File(in.getUriString()).getParentFile().getName());
		assertEquals(1, s.unread("message_group_502"));
	}
}
