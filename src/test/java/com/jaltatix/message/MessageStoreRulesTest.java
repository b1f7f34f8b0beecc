package com.jaltatix.message;

import static com.jaltatix.host.Phone.idleUntil;
import static com.jaltatix.host.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.R;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;

/** The stored history's rules: the list per conversation, the caps and restart. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreRulesTest {
	private static final MessageTag BOB = new MessageTag(1002, 0);
	private static final MessageTag CAROL = new MessageTag(1003, 0);
	private static final MessageTag PATROL = new MessageTag(502, 1);

	private static void receive(MessageSession s, int count) {
		for (int i = 1; i <= count; i++) {
			PocEngine.NotifyMsg("" + i, 1002, 0, "Bob");
		}
		assertTrue(idleUntil(() -> s.last(BOB) != null && s.last(BOB).getMessage().equals("" + count)));
	}

	@Test
	public void messageListShowsEachConversationOnceNewestFirst() {
		MessageSession s = MessageSession.login("1001", true);
		s.main.openMessageList(null);
		PocEngine.NotifyMsg("first", 1002, 0, "Bob");
		PocEngine.NotifyMsg("north fence", 1003, 502, "Carol");
		PocEngine.NotifyMsg("latest", 1002, 0, "Bob");
		ListView list = s.main.getSortMessageManager().getListView();
		assertTrue(idleUntil(() -> s.conversation(BOB).size() == 2 && list.getAdapter().getCount() == 2));
		assertEquals("Bob", text(list, 0, android.R.id.text1));
		assertTrue(text(list, 0, android.R.id.text2).endsWith("latest"));
		assertEquals("Patrol", text(list, 1, android.R.id.text1));
	}

	@Test
	public void storeKeepsTheNewestUpToTheConfiguredCount() {
		MessageSession s = MessageSession.login("1001", true);
		AndroidUtil.saveSharedPreferences(s.main, "MaxMessageCount", 3);
		receive(s, 4);
		ArrayList<MyMessage> bob = s.conversation(BOB);
		assertEquals(3, bob.size());
		assertEquals("2", bob.get(0).getMessage());
	}

	@Test
	public void lowStorageDropsTheTenOldestBeforeEachNewMessage() {
		MessageSession s = MessageSession.login("1001", true);
		receive(s, 12);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 100, 100);
		PocEngine.NotifyMsg("13", 1002, 0, "Bob");
		assertTrue(idleUntil(() -> s.last(BOB).getMessage().equals("13")));
		ArrayList<MyMessage> bob = s.conversation(BOB);
		assertEquals(3, bob.size());
		assertEquals("11", bob.get(0).getMessage());
	}

	@Test
	public void restartMarksSendsStillInFlightAsFailedAndAFailedOneCanBeResent() {
		MessageSession s = MessageSession.login("1001", true);
		long waiting = s.db.addMessage(outgoing(s, "waiting", 6));
		long sending = s.db.addMessage(outgoing(s, "sending", 1));
		long done = s.db.addMessage(outgoing(s, "done", 0));
		MainView again = Robolectric.buildActivity(MainView.class).create().start().resume().visible().get();
		assertTrue(idleUntil(() -> s.db.getMessage(waiting).getState() == 4));
		assertEquals(4, s.db.getMessage(sending).getState());
		assertEquals(0, s.db.getMessage(done).getState());

		again.showDetailMessageView(BOB);
		ListView rows = again.getDetailMessageManager().getView().findViewById(R.id.ListView_detailMessageList);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue("resent", idleUntil(() -> s.db.getMessage(waiting).getState() == 0));
		assertEquals(4, s.db.getMessage(sending).getState());
	}

	private static MyMessage outgoing(MessageSession s, String text, int state) {
		MyMessage m = new MyMessage();
		m.setMyId(s.service.getId());
		m.setOtherId(1002);
		m.setOtherName("Bob");
		m.setType(1);
		m.setContentType(1);
		m.setMessage(text);
		m.setTime("2026-01-01 10:00:00");
		m.setState(state);
		return m;
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
