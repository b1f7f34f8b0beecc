package com.jaltatix.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class SetUserCustomNameManager {
	private static SetUserCustomNameManager instance;
	private PocService service;
	private HashMap<Long, String> customNames = new HashMap<Long, String>();

	private SetUserCustomNameManager(PocService service) {
		this.service = service;
	}

	public static SetUserCustomNameManager getInstance(PocService service) {
		if (instance == null) instance = new SetUserCustomNameManager(service);
		return instance;
	}

	private String getKey() {
		return "UserCustomName-" + service.GetAccount();
	}

	public void initUserCustomName() {
		customNames.clear();
		try {
			JSONObject json = new JSONObject(AndroidUtil.loadSharedPreferences(service, getKey(), "{}"));
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				customNames.put(Long.parseLong(key), json.getString(key));
			}
		} catch (Exception e) {
			customNames.clear();
		}
	}

	public HashMap<Long, String> getCustomNames() {
		return customNames;
	}

	public void setUserCustomName(final long userId) {
		final MainView mainView = service.getMainView();
		if (mainView == null) return;
		final EditText editText = new EditText(mainView);
		editText.setText(customNames.containsKey(userId) ? customNames.get(userId) : service.getUserName(userId));
		new AlertDialog.Builder(mainView).setView(editText).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = editText.getText().toString().trim();
						if (name.isEmpty()) {
							customNames.remove(userId);
						} else {
							customNames.put(userId, name);
						}
						JSONObject json = new JSONObject();
						try {
							for (Long id : customNames.keySet()) json.put("" + id, customNames.get(id));
						} catch (Exception e) {
							return;
						}
						AndroidUtil.saveSharedPreferences(service, getKey(), json.toString());
						mainView.getGroupViewManager().notifyDataSetChanged();
					}
				}).show();
	}
}
