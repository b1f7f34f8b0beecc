package com.jaltatix.manager;

import android.database.Cursor;
import android.net.Uri;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ReadSMSManager {
	private static ReadSMSManager instance;
	private PocService service;

	private ReadSMSManager(PocService service) {
		this.service = service;
	}

	public static ReadSMSManager getInstance(PocService service) {
		if (instance == null) instance = new ReadSMSManager(service);
		return instance;
	}

	public void readPhoneSMS() {
		if (!AndroidUtil.checkReadSMSPermission(service)) return;
		long lastDate = AndroidUtil.loadSharedPreferences(service, "LastReadSMSDate", 0L);
		Cursor cursor = null;
		try {
			cursor = service.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"address", "body", "date"},
					"date>?", new String[]{"" + lastDate}, "date asc");
			while (cursor != null && cursor.moveToNext()) {
				lastDate = Math.max(lastDate, cursor.getLong(2));
				service.voice(cursor.getString(0) + "," + cursor.getString(1), false);
			}
			AndroidUtil.saveSharedPreferences(service, "LastReadSMSDate", lastDate);
		} catch (Exception e) {
			Log.e("ReadSMSManager", "readPhoneSMS:" + e.getMessage());
		} finally {
			if (cursor != null) cursor.close();
		}
	}
}
