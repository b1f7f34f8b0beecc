package com.jaltatix.message;

import static com.jaltatix.host.Phone.idleUntil;
import static com.jaltatix.host.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatix.PocEngine;
import com.jaltatix.R;
import com.jaltatix.entity.MessageRecord;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** What the send button refuses, and the old protocol's per-member receipts. */
@RunWith(RobolectricTestRunner.class)
public class MessageSendRulesTest {

	@Test
	public void textOver127Utf8BytesIsRefusedAndKept() {
		MessageSession s = MessageSession.login("1001", true);
		MessageTag bob = new MessageTag(1002, 0);
		String text = new String(new char[43]).replace('\0', '\u4e2d');
		s.type(bob, text);
		idle(3);
		assertEquals(s.main.getString(R.string.msgTooLong), ShadowToast.getTextOfLatestToast());
		assertEquals(text, s.input().getText().toString());
		assertNull(s.last(bob));
	}

	@Test
	public void oldProtocolSendsOnlyToOnlineUsers() {
		MessageSession s = MessageSession.login("1001", false);
		MessageTag bob = new MessageTag(1002, 0);
		s.type(bob, "are you there");
		idle(3);
		assertEquals(s.main.getString(R.string.CanNotSendMessage), ShadowToast.getTextOfLatestToast());
		assertEquals("are you there", s.input().getText().toString());
		assertNull(s.last(bob));

		MessageTag dispatcher = new MessageTag(9001, 0);
		s.type(dispatcher, "on my way");
		assertTrue(idleUntil(() -> s.last(dispatcher) != null));
		assertEquals("Dispatcher", s.last(dispatcher).getOtherName());
		assertEquals(0, s.last(dispatcher).getState());
	}

	@Test
	public void oldProtocolGroupReceiptIsMarkedByTheMembersAckOnly() {
		MessageSession s = MessageSession.login("1002", false);
		MessageTag night = new MessageTag(503, 1);
		s.type(night, "Night roster is up");
		assertTrue(idleUntil(() -> s.last(night) != null));
		MyMessage sent = s.conversation(night).get(0);
		ArrayList<MessageRecord> before = s.db.getMessageRecord(sent.getId());
		assertTrue(before.size() > 0);
		assertTrue("Dispatcher's receipt", idleUntil(() -> status(s, sent.getId(), 9001) == 1));
		assertEquals(before.size() - 1, s.db.getNotReceivedMessageCount(sent.getId()));

		PocEngine.NotifyMsgAck(9001, sent.getId() + 100, 0);
		idle(3);
		assertEquals(before.size() - 1, s.db.getNotReceivedMessageCount(sent.getId()));
	}

	private static int status(MessageSession s, int msgId, long receiver) {
		for (MessageRecord r : s.db.getMessageRecord(msgId)) {
			if (r.getReceiveId() == receiver) {
				return r.getStatus();
			}
		}
		return -1;
	}
}
