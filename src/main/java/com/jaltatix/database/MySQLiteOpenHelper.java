package com.jaltatix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists tab_message(id integer primary key autoincrement, otherId integer, myId integer, groupId integer, type integer, time text, otherName text, groupName text, message text, data blob, contentType integer, uriString text, state integer, format integer, process integer default 0, size integer default 0, autoUpload integer default 0, deleteDataMark integer default 0)");
		db.execSQL("create table if not exists tab_message_record(id integer primary key autoincrement, msgId integer, receiveId integer, receiveName text, status integer default 0)");
		db.execSQL("create table if not exists tab_fence_event(id integer primary key autoincrement, fenceuserId integer, fenceName text, warnUserName text, event integer, positionTime text)");
		db.execSQL("create table if not exists tab_patrol_event(id integer primary key autoincrement, userId integer, patrolPointName text, patrolPointId integer, eventType integer, recordId integer, content text, eventTime text, ruleId integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists tab_message");
		db.execSQL("drop table if exists tab_message_record");
		db.execSQL("drop table if exists tab_fence_event");
		db.execSQL("drop table if exists tab_patrol_event");
		onCreate(db);
	}
}
