package com.jaltatix.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.entity.MyMessage;

import java.util.ArrayList;

public class SortMessageViewManager {
	private MainView mainView;
	private ListView listView;
	private ArrayList<MyMessage> messageList = new ArrayList<MyMessage>();
	private SortMessageAdapter adapter = new SortMessageAdapter();
	private long lastSelectItemTime;

	public SortMessageViewManager(MainView mainView) {
		this.mainView = mainView;
		listView = new ListView(mainView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyMessage message = messageList.get(position);
				MessageTag tag = message.getGroupId() > 0 ? new MessageTag(message.getGroupId(), 1) : new MessageTag(message.getOtherId(), 0);
				// The conversation's title is the tag's name.
				tag.setName(message.getGroupId() > 0 ? message.getGroupName() : message.getOtherName());
				SortMessageViewManager.this.mainView.showDetailMessageView(tag);
			}
		});
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				lastSelectItemTime = System.currentTimeMillis();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public View getView() {
		return listView;
	}

	public ListView getListView() {
		return listView;
	}

	public long getLastSelectItemTime() {
		return lastSelectItemTime;
	}

	public void listViewRequestFocus() {
		listView.requestFocus();
	}

	public void updateListView() {
		if (mainView.getService() != null) {
			DataBaseManager.getInstance(mainView).getSortMessages(messageList, mainView.getService().getId(), "");
		}
		adapter.notifyDataSetChanged();
	}

	public void notifyClearMessage() {
		messageList.clear();
		adapter.notifyDataSetChanged();
	}

	private class SortMessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			MyMessage message = messageList.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(message.getGroupId() > 0 ? message.getGroupName() : message.getOtherName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(message.getTime() + "  " + (message.getMessage() == null ? "" : message.getMessage()));
			return convertView;
		}
	}
}
