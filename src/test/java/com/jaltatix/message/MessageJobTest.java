package com.jaltatix.message;

import static com.jaltatix.host.Phone.idleUntil;
import static com.jaltatix.message.MessageSession.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.PocEngine;
import com.jaltatix.R;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.host.Phone;
import com.jaltatix.host.ShadowSpeechEngine;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

/** The message jobs as the user meets them: send, receive (and hear it spoken), a chat opened from the messages tab, history, a talk burst kept as a voice record. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
	private static final MessageTag BOB = new MessageTag(1002, 0);
	private static final MessageTag PATROL = new MessageTag(502, 1);

	@Test
	public void sendToUserAndGroupIsAcknowledgedAndMarkedSent() {
		MessageSession s = MessageSession.login("1001", true);
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setErr(new PrintStream(trace, true));
		try {
			s.type(BOB, "Gate 3 in five");
			assertEquals("input cleared", "", s.input().getText().toString());
			assertTrue("sent", idleUntil(() -> s.last(BOB) != null && s.last(BOB).getState() == 0));
			Phone.settle();
		} finally {
			System.setErr(err);
		}
		assertFalse("a finished send throws nothing", trace.toString().contains("Exception"));
		MyMessage toBob = s.last(BOB);
		assertEquals("Gate 3 in five", toBob.getMessage());
		assertEquals(1, toBob.getType());
		assertEquals("Bob", toBob.getOtherName());
		assertTrue("server acknowledged", logged("NotifyMsgAck：1002,msgId:" + toBob.getId() + ","));

		s.type(PATROL, "North fence clear");
		assertTrue("sent", idleUntil(() -> s.last(PATROL) != null && s.conversation(PATROL).get(0).getState() == 0));
		MyMessage toPatrol = s.conversation(PATROL).get(0);
		assertEquals("North fence clear", toPatrol.getMessage());
		assertEquals("Patrol", toPatrol.getGroupName());
		assertTrue("Carol's copy acknowledged", logged("NotifyMsgAck：1003,msgId:" + toPatrol.getId() + ","));
	}

	@Test
	public void aTextArrivesOnceAndAGroupTextIsStoredOnce() throws Exception {
		MessageSession s = MessageSession.login("1001", true);
		MessageTag self = new MessageTag(1001, 0);
		s.type(self, "note to self");
		assertTrue("arrived", idleUntil(() -> s.conversation(self).size() == 2));
		s.type(PATROL, "Gate locked");
		assertTrue("sent", idleUntil(() -> logged("NotifyMsgAck：1003,msgId:" + s.last(PATROL).getId() + ",")));
		long now = System.currentTimeMillis() / 1000;
		Thread engine = new Thread(() -> {
			PocEngine.NotifyMsg("Copy that", 1003, 502, "Carol");
			PocEngine.NotifyChat(1, 502, 1003, now, 1001, "Copy that");
		});
		engine.start();
		engine.join();
		assertTrue("received", idleUntil(() -> s.conversation(PATROL).size() == 2));
		Phone.idle(3);
		assertEquals("sent once, received once", 2, s.conversation(self).size());
		assertEquals(1, s.conversation(self).stream().filter(m -> m.getType() == 0).count());
		assertEquals("own text, Carol's once", 2, s.conversation(PATROL).size());
	}

	@Test
	public void textsAndAFileToBobArriveOnceAtHisNextLogin() throws Exception {
		MessageSession s = MessageSession.login("1001", true);
		MessageTag dispatch = new MessageTag(501, 1), alice = new MessageTag(1001, 0);
		s.type(BOB, "Gate 3 at nine");
		s.type(dispatch, "Roster changed");
		File roster = new File(s.main.getFilesDir(), "roster.txt");
		Files.write(roster.toPath(), "Bob: nights".getBytes());
		s.main.showDetailMessageView(BOB);
		s.main.sendFile(roster, null);
		assertTrue("sent", idleUntil(() -> s.conversation(BOB).size() == 2 && s.conversation(BOB).stream().allMatch(m -> m.getState() == 0)
				&& s.last(dispatch) != null && s.last(dispatch).getState() == 0));
		s.main.logout(null);
		s.phone.loggedIn("1002", "1002pw");
		assertTrue("arrived", idleUntil(() -> s.conversation(alice).size() == 2 && s.conversation(dispatch).size() == 1));
		Phone.idle(3);
		assertEquals("Gate 3 at nine", s.conversation(alice).get(0).getMessage());
		assertEquals("Bob: nights", new String(Files.readAllBytes(new File(s.last(alice).getUriString()).toPath())));
		assertEquals("Roster changed", s.last(dispatch).getMessage());
		assertEquals("Alice", s.last(dispatch).getOtherName());
		assertEquals("once each", 3, s.conversation(alice).size() + s.conversation(dispatch).size());
		s.main.openMessageList(null);
		ListView list = s.main.getSortMessageManager().getListView();
		assertTrue("in his chats", idleUntil(() -> list.getAdapter().getCount() == 2));
	}

	@Test
	public void receivedMessageIsStoredCountedListedAndReadClearsTheCount() {
		MessageSession s = MessageSession.login("1001", true);
		s.main.openMessageList(null);
		PocEngine.NotifyMsg("Need backup at the gate", 1002, 0, "Bob");
		assertTrue("stored", idleUntil(() -> s.last(BOB) != null));
		ShadowSpeechEngine speech = Shadow.extract(ShadowSpeechEngine.getLastTextToSpeechInstance());
		assertTrue("spoken", idleUntil(() -> speech.getSpokenTextList().contains("Message from Bob:Need backup at the gate")));
		MyMessage in = s.last(BOB);
		assertEquals(0, in.getType());
		assertEquals("Bob", in.getOtherName());
		assertEquals(1, s.unread("message_user_1002"));

		ListView list = s.main.getSortMessageManager().getListView();
		assertTrue("listed", idleUntil(() -> list.getAdapter().getCount() == 1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bob", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().endsWith("Need backup at the gate"));

		list.performItemClick(row, 0, 0);
		assertTrue(s.main.isShowingDetailMessageView());
		assertEquals(0, s.unread("message_user_1002"));
		TextView title = s.main.getDetailMessageManager().getView().findViewById(R.id.TextView_title);
		assertTrue(title.getText().toString(), title.getText().toString().startsWith("Bob("));

		PocEngine.NotifyMsg("on patrol", 1003, 502, "Carol");
		assertTrue(idleUntil(() -> s.last(PATROL) != null));
		s.main.openMessageList(null);
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
		for (int i = 0; i < 2; i++) {
			if (((MyMessage) list.getAdapter().getItem(i)).getGroupId() == 502) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		assertEquals("Patrol", title.getText().toString());
	}

	@Test
	public void historyComesBackInOrderPerConversationAfterRestart() {
		MessageSession s = MessageSession.login("1001", true);
		s.type(BOB, "one");
		assertTrue(idleUntil(() -> s.last(BOB) != null && s.last(BOB).getState() == 0));
		PocEngine.NotifyMsg("two", 1002, 0, "Bob");
		PocEngine.NotifyMsg("on patrol", 1003, 502, "Carol");
		assertTrue(idleUntil(() -> s.conversation(BOB).size() == 2 && s.last(PATROL) != null));
		s.type(BOB, "three");
		assertTrue(idleUntil(() -> s.conversation(BOB).size() == 3));

		Phone.freshProcess();
		DataBaseManager db = DataBaseManager.getInstance(RuntimeEnvironment.getApplication());
		ArrayList<MyMessage> bob = new ArrayList<>();
		db.getUserMessages(bob, 1001, 1002, "");
		assertEquals(3, bob.size());
		assertEquals("one", bob.get(0).getMessage());
		assertEquals("two", bob.get(1).getMessage());
		assertEquals("three", bob.get(2).getMessage());
		ArrayList<MyMessage> patrol = new ArrayList<>();
		db.getGroupMessages(patrol, 1001, 502, "");
		assertEquals(1, patrol.size());
		assertEquals("Carol", patrol.get(0).getOtherName());
	}

	@Test
	public void ownTalkBurstIsKeptAsAVoiceRecord() {
		MessageSession s = MessageSession.login("1001", true);
		AndroidUtil.saveSharedPreferences(s.main, "RecordAudio", true);
		s.service.OnStartPtt();
		assertTrue("speaking", idleUntil(() -> logged("handlePCMData:RecordData")));
		Phone.idle(3);
		s.service.OnEndPtt();
		ArrayList<MyMessage> voice = new ArrayList<>();
		assertTrue(idleUntil(() -> {
			s.db.getVoiceMessages(voice, 1001, "");
			return voice.size() == 1;
		}));
		MyMessage v = voice.get(0);
		assertEquals(1, v.getType());
		assertEquals(2, v.getContentType());
		assertEquals("Dispatch", v.getGroupName());
		assertTrue("wav with sound after its header", new File(v.getUriString()).length() > 44);
	}

	/** Sending stopped while a text waits for its result, then a second text: each is marked by its own result. */
	@Test
	public void aTextSentAfterSendingIsStoppedMidSendLeavesBothMarkedSent() throws Exception {
		MessageSession s = MessageSession.login("1001", true);
		s.type(BOB, "first of two");
		for (int i = 0; i < 200 && !logged("SendChat:message:first of two"); i++) {
			Thread.sleep(10);
		}
		s.service.getSendMessageManager().StopSend();
		s.type(BOB, "second of two");
		// The results wait on the main looper, which is not run till the second text could be out.
		for (int i = 0; i < 200 && !logged("SendChat:message:second of two"); i++) {
			Thread.sleep(10);
		}
		assertTrue("both sent", idleUntil(() -> s.conversation(BOB).size() == 2 && s.conversation(BOB).stream().allMatch(m -> m.getState() == 0)));
	}
}
