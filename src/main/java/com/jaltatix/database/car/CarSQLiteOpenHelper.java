package com.jaltatix.database.car;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CarSQLiteOpenHelper extends SQLiteOpenHelper {

    public CarSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists tab_note(id integer primary key, src text, des text, type integer, data blob, tel text, time text, state integer, url text, robbeddriver text, supportmsg integer, callcarcount integer, complaincount integer, lat real, lng real, alreadyplayed integer default 0, account text)");
        db.execSQL("create table if not exists tab_complain(id integer primary key autoincrement, order_id integer, tel text, content text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists tab_note");
        db.execSQL("drop table if exists tab_complain");
        onCreate(db);
    }
}
