/*
 * Stores chat messages in the tab_message table of a local SQLite database, one shared instance
 * per process. Rows are written from a User's id, account, name, message and time, and the read
 * methods map them back into User objects. Reads select either by the row id that addMessage
 * returns or by account.
 */
package com.jaltatix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.jaltatix.entity.User;

import java.util.ArrayList;

public class DataBaseManager {
	
	public static final String DB_NAME = "com.jaltatix";
	
	public static final int VERSION = 1;
	
	private static DataBaseManager dataBaseManager;
	
	private SQLiteDatabase sqLiteDatabase;
	
	private DataBaseManager(Context context) {
		// getWritableDatabase opens or creates the database file, so building the instance does
		// disk work and can throw.
		MySQLiteOpenHelper dbHelper = new MySQLiteOpenHelper(context, DB_NAME, null, VERSION);
		sqLiteDatabase = dbHelper.getWritableDatabase();
	}
	
	/**
	 * The first caller's Context is kept for the life of the process; later calls ignore their
	 * argument.
	 */
	public static DataBaseManager getInstance(Context context) {
		
		if(dataBaseManager == null) {
			dataBaseManager = new DataBaseManager(context);
		}
		return dataBaseManager;
	}
	
	/**
	 * Returns the new row id from insert, or -1 both for a null user and for a failed insert.
	 * User.id is stored in the sendId column, not in id.
	 */
	public long addMessage(User user){
		long ret = -1;
        if(user != null){
        	ContentValues contentValues = new ContentValues();
        	contentValues.put("sendId", user.getId());
        	contentValues.put("account", user.getAccount());
        	contentValues.put("name", user.getName());
        	contentValues.put("message", user.getMessage());
        	contentValues.put("time", user.getTime());
        	ret = sqLiteDatabase.insert("tab_message", null, contentValues);
        }
		return ret;
	}
	
	/**
	 * Looks up by the row id column, the value addMessage returns, not by sendId; returns null
	 * when no row matches, and the finally closes the cursor on both return paths.
	 */
	public User getMessage(long id){
		String selectString = "id = ?";
        String[] selectionArgs = {String.valueOf(id)};
        Cursor cursor = sqLiteDatabase.query("tab_message",null, selectString, selectionArgs, null, null, null);
        try {
        if (cursor.moveToFirst()) {
        	User user = new User();
        	user.setId(cursor.getLong(cursor.getColumnIndex("sendId")));
        	user.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        	user.setName(cursor.getString(cursor.getColumnIndex("name")));
        	user.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        	user.setTime(cursor.getString(cursor.getColumnIndex("time")));
        	return user;
        }
		return null;
        } finally {
        	cursor.close();
        }
	}

    /**
     * Clears the caller's list first. Exceptions are printed and swallowed, so after an error the
     * list holds only the rows read before it. There is no ORDER BY, so rows come in whatever
     * order the query returns them.
     */
    public void loadMessages(ArrayList<User> users, String account){
    	users.clear();
        Cursor cursor=null;
        try {
        	String selectString = "account = ?";
            String[] selectionArgs = {account};
            cursor = sqLiteDatabase.query("tab_message",null, selectString, selectionArgs, null, null, null);
            while(cursor.moveToNext()) {
    			User message = new User();
    			message.setId(cursor.getLong(cursor.getColumnIndex("sendId")));
    			message.setAccount(cursor.getString(cursor.getColumnIndex("account")));
    			message.setName(cursor.getString(cursor.getColumnIndex("name")));
    			message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
    			message.setTime(cursor.getString(cursor.getColumnIndex("time")));
    			users.add(message);
            }
        }catch (Exception e) {
        	e.printStackTrace();
        }finally{
            if(cursor!=null) {
            	cursor.close();
            }
        }
    }
    
    /**
     * Deletes every row in tab_message, whatever its account.
     */
    public void deleteMessages(){
        sqLiteDatabase.delete("tab_message",null,null);
    }
}
