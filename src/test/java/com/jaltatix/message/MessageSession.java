package com.jaltatix.message;

import android.widget.EditText;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.host.Phone;
import com.jaltatix.util.AndroidUtil;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/** A program logged in through its login screen, with the message protocol chosen in its settings. */
final class MessageSession {
	final Phone phone;
	final MainView main;
	final PocService service;
	final DataBaseManager db;

	private MessageSession(Phone phone) {
		this.phone = phone;
		this.main = phone.main;
		this.service = phone.service;
		this.db = service.getDataBaseManager();
	}

	static MessageSession login(String account, boolean newProtocol) {
		Phone phone = new Phone();
		AndroidUtil.saveSharedPreferences(phone.app, "EnableNewMessageProtocol", newProtocol);
		return new MessageSession(phone.start().loggedIn(account, account + "pw"));
	}

	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	EditText input() {
		return main.getDetailMessageManager().getView().findViewById(R.id.EditText_message);
	}

	void type(MessageTag tag, String text) {
		main.showDetailMessageView(tag);
		input().setText(text);
		main.getDetailMessageManager().getView().findViewById(R.id.Button_sendMessage).performClick();
	}

	ArrayList<MyMessage> conversation(MessageTag tag) {
		ArrayList<MyMessage> list = new ArrayList<>();
		if (tag.getType() == 1) {
			db.getGroupMessages(list, service.getId(), tag.getId(), "");
		} else {
			db.getUserMessages(list, service.getId(), tag.getId(), "");
		}
		return list;
	}

	MyMessage last(MessageTag tag) {
		ArrayList<MyMessage> list = conversation(tag);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	int unread(String key) {
		return AndroidUtil.loadSharedPreferences(main, key, 0);
	}
}
