/*
 * Keeps the app's local SQLite store of chat messages, per-receiver delivery records, fence events
 * and patrol events, and deletes message media files from device storage. A lazily built singleton
 * opens one writable database, and every method that runs SQL uses that shared handle inside a try
 * block that logs any exception. On failure the caller gets a default value such as -1, 0, null,
 * or an empty or partial list. Inserts first drop the rows with the smallest ids so each capped
 * table stays at its limit, and construction also trims messages and removes delivery records
 * whose message is gone. deleteMessageFile, deleteGroupMessageFile and deleteUserMessageFile read
 * uriString from message rows, so they must run before the matching row deletes. They remove only
 * files whose path matches a folder from getOwnFilePaths.
 */
package com.jaltatix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.entity.MessageRecord;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MemoryUtil;

import java.io.File;
import java.util.ArrayList;

public class DataBaseManager {
	private final static String TAG = DataBaseManager.class.getSimpleName();
	private static final String DATABASE_NAME = "com.jaltatix";
	/**
	 * DATABASE_NAME and DATABASE_VERSION are handed to MySQLiteOpenHelper in the constructor,
	 * which opens the database with them.
	 */
	private static final int DATABASE_VERSION = 21;
	/**
	 * Context from the first getInstance call, kept for the singleton's life and used for config
	 * lookups, storage checks, shared preferences, package name and file deletion.
	 */
	private Context context;
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * The single shared instance; it is created on the first getInstance call and is never reset
	 * anywhere in this class.
	 */
	private static DataBaseManager instance;

	/**
	 * Returns the shared instance, building it on first use. Only the first caller's context
	 * reaches the constructor, and the argument of every later call is ignored.
	 */
	public static DataBaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataBaseManager(context);
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private DataBaseManager(Context context) {
		this.context = context;
		MySQLiteOpenHelper mSqLiteOpenHelper = new MySQLiteOpenHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION);
		// Every method shares this one handle, and nothing in this class closes it, so it stays
		// open for the instance's lifetime.
		sqLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
		// Trimming at open makes the message cap and the low-storage cleanup apply even before the
		// first addMessage of this run.
		limitMessageCount();
		// Runs after the trim, so delivery records that belonged to messages the trim just removed
		// are dropped as well.
		deleteInvalidMessageRecord();
	}

	/**
	 * Keeps tab_message one row below the configured maximum, so the insert that follows lands
	 * exactly on it. With 500 rows and a maximum of 500, deleteCount is 500 - 500 + 1 = 1, so one
	 * row goes and 499 remain. The count spans every myId, so all accounts share one cap. This
	 * count-based trim removes rows only and leaves their files on disk.
	 */
	public void limitMessageCount() {
		int count = getMessageCount();
		Log.i(TAG, "limitMessageCount,count:" + count);
		int deleteCount = count - Config.getMaxMessageCount(context) + 1;
		if (deleteCount > 0) {
			Log.i(TAG, "limitMessageCount,deleteCount:" + deleteCount);
			deleteTopMessage(deleteCount);
		}

		// A second check, independent of the row count: when free external space is below
		// Config.getMinStorage, ten more of the oldest rows are removed along with their files.
		long availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);
		if (availableExternalMemorySize < Config.getMinStorage(context)) {
			// Both calls pick the same ten rows by smallest id, so each removed row has its file
			// cleared just before the row itself goes.
			deleteMessageFile(10);
			deleteTopMessage(10);
		}
	}

	/**
	 * Deletes the files of the `deleteCount` oldest rows, picked by smallest id as
	 * deleteTopMessage does. To take effect it must run before those rows are deleted. Like
	 * deleteMessageFile(long), it deletes only files under getOwnFilePaths.
	 */
	private void deleteMessageFile(int deleteCount) {
		Cursor cursor = null;
		try {
			// The inner select picks the oldest deleteCount ids and the outer one returns their
			// full rows, so uriString can be read. With deleteCount 10, the SQL ends in limit
			// 0,10.
			cursor = sqLiteDatabase.rawQuery("select * from tab_message where id in (select id from tab_message where 1=1 order by id limit 0," + deleteCount + ")", null);
			// The folder list is built once per call, not once per row.
			ArrayList<String> ownFilePathList = getOwnFilePaths();
			while (cursor.moveToNext()) {
				String uriString = cursor.getString(cursor.getColumnIndex("uriString"));
				// isOwnFile answers false for a null uriString, so rows without a file are passed
				// over.
				if (isOwnFile(ownFilePathList, uriString)) {
					File file = new File(uriString);
					// Files that are already gone are skipped quietly, with nothing logged.
					if (file.exists()) {
						Log.i(TAG, "deleteMessageFile:" + uriString);
						CommonUtil.deleteFile(context, file);
					}
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "getMessage：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// 增加消息记录
	public long addMessage(MyMessage message) {
		if (message == null) {
			return -1;
		}

		// Trimming before the insert leaves the table at the cap afterwards. The trim still
		// happens even if the insert then fails.
		limitMessageCount();

		long msgId = -1;
		if (message != null) {
			try {
				// Every column except id and process is written. process takes whatever default
				// the table gives it, and id is assigned by the insert.
				ContentValues cv = new ContentValues();
				cv.put("otherId", message.getOtherId());
				cv.put("myId", message.getMyId());
				cv.put("groupId", message.getGroupId());
				cv.put("type", message.getType());
				cv.put("time", message.getTime());
				cv.put("otherName", message.getOtherName());
				cv.put("groupName", message.getGroupName());
				cv.put("message", message.getMessage());
				cv.put("data", message.getData());
				cv.put("contentType", message.getContentType());
				cv.put("uriString", message.getUriString());
				cv.put("state", message.getState());
				cv.put("format", message.getFormat());
				cv.put("size", message.getSize());
				cv.put("autoUpload", message.getAutoUpload());
				// insert returns the new row id or -1 on error, and an exception also leaves msgId
				// at -1, so -1 is the only failure value.
				msgId = sqLiteDatabase.insert("tab_message", null, cv);
			} catch (Exception ex) {
				Log.e(TAG, "addMessage：" + ex.getMessage());
			}
		}

		return msgId;
	}

	// 根据id获取消息记录
	public MyMessage getMessage(long id) {
		// Stays null when no row has this id or when the query throws.
		MyMessage message = null;
		Cursor cursor = null;
		try {
			String sql = "id = ?";
			String[] args = {"" + id};
			// The id is bound as a string argument rather than spliced into the SQL text.
			cursor = sqLiteDatabase.query("tab_message", null, sql, args, null, null, null);
			// Only the first matching row is read, even if the query returns more than one.
			if (cursor.moveToFirst()) {
				message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
				message.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
				message.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				message.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setState(cursor.getInt(cursor.getColumnIndex("state")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				message.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
				message.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				message.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
			}
		} catch (Exception ex) {
			Log.e(TAG, "getMessage：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return message;
	}

	// 获取用户消息记录
	public void getUserMessages(ArrayList<MyMessage> messageList, long myId, long otherId, String limit) {
		// The caller's list is emptied and then refilled in place. If the query throws partway
		// through, the list keeps only the rows read before the failure.
		messageList.clear();
		Cursor cursor = null;
		try {
			String[] args = {"" + myId, "" + otherId};
			// limit is appended directly after the WHERE clause of GetUserMessages, so it must be
			// empty or a valid SQL tail starting with a space, such as an order or limit clause.
			// myId and otherId fill the two placeholders in that order.
			cursor = sqLiteDatabase.rawQuery(DataBaseManager.GetUserMessages + limit, args);
			while (cursor.moveToNext()) {
				MyMessage message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
				message.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
				message.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				message.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setState(cursor.getInt(cursor.getColumnIndex("state")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				message.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
				message.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				message.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
				messageList.add(message);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getUserMessages：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the id of the next-th newest contentType 2 row for myId, counting from 1. For
	 * example, next 3 gives limit 2,1, which is the third-newest id. The result stays 0 when no
	 * row exists or the query throws.
	 */
	public int getVoiceMessagesLimitCountId(long myId, int next) {
		int recordId = 0;
		Cursor cursor = null;
		try {
			String sql = "select id from tab_message where myId=" + myId + " and contentType=2";
			String listOrder = " order by id desc limit " + (next - 1) + ",1";
			sql += listOrder;
			cursor = sqLiteDatabase.rawQuery(sql, null);
			// Because of the limit of 1 the loop runs at most once, leaving recordId at the single
			// id read.
			while (cursor.moveToNext()) {
				recordId = cursor.getInt(cursor.getColumnIndex("id"));
			}
			Log.i(TAG, "recordId:" + recordId);
		} catch (Exception ex) {
			Log.e(TAG, "getNewPatrolRecordId：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordId;
	}

	// 获取失败上传消息列表
	public ArrayList<MyMessage> getFailedUploadMessages(long myId) {
		ArrayList<MyMessage> messageList = new ArrayList<MyMessage>();
		Cursor cursor = null;
		try {
			// Rows qualify with state 4 and a non-null uriString. This includes the rows
			// updateUploadFailedMessages has moved to state 4. A fresh list is built on each call.
			String sql = "select * from tab_message where myId=" + myId + " and state =4 and uriString is not null";
			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				MyMessage message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
				message.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
				message.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				message.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setState(cursor.getInt(cursor.getColumnIndex("state")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				message.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
				message.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				message.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
				messageList.add(message);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getFailedUploadMessages：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return messageList;
	}

	//获取自动上传消息列表
	public ArrayList<MyMessage> getAutoUploadMessages(long myId) {
		ArrayList<MyMessage> messageList = new ArrayList<MyMessage>();
		Cursor cursor = null;
		try {
			// Selects rows whose autoUpload flag is 1. updateAutoUploadMessages clears that flag
			// for one id, which drops that row from this list.
			String sql = "select * from tab_message where myId=" + myId + " and autoUpload =1";
			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				MyMessage message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
				message.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
				message.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				message.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setState(cursor.getInt(cursor.getColumnIndex("state")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				message.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
				message.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				message.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
				messageList.add(message);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getAutoUploadMessages：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return messageList;
	}

	// 获取上传完成文件列表
	public ArrayList<String> getCompleteUploadFiles(long myId) {
		ArrayList<String> fileList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Takes state 0 rows of any contentType except 1 and reads only the path column.
			// uriString is not filtered for null, so the list can contain null entries.
			String sql = "select uriString from tab_message where myId=" + myId + " and contentType !=1 and state= 0";
			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				fileList.add(cursor.getString(cursor.getColumnIndex("uriString")));
			}
		} catch (Exception ex) {
			Log.e(TAG, "getAutoUploadMessages：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return fileList;
	}

	// 获取群消息记录
	public void getGroupMessages(ArrayList<MyMessage> messageList, long myId, long groupId, String limit) {
		// Refills the list in place, the same way getUserMessages does. Here limit follows the
		// WHERE clause of GetGroupMessages, and the assembled SQL is logged so the statement that
		// ran can be checked.
		messageList.clear();
		Cursor cursor = null;
		try {
			String[] args = {"" + myId, "" + groupId};
			cursor = sqLiteDatabase.rawQuery(GetGroupMessages + limit, args);
			Log.i(TAG, "getGroupMessages:" + (GetGroupMessages + limit));
			while (cursor.moveToNext()) {
				MyMessage message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
				message.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
				message.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				message.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setState(cursor.getInt(cursor.getColumnIndex("state")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				message.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
				message.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				message.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
				messageList.add(message);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getGroupMessages：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// 获取语音消息
	public void getVoiceMessages(ArrayList<MyMessage> messageList, long myId, String limit) {
		// Only the columns listed in GetVoiceMessages are read, so the data blob stays out of
		// memory and the remaining fields keep whatever a new MyMessage holds.
		// getVoiceMessagesData fetches the blob for one id when it is needed.
		messageList.clear();
		Cursor cursor = null;
		try {
			String[] args = {"" + myId};
			Log.i(TAG, "getVoiceMessages:selectionArgs");
			// limit follows the contentType=2 condition, so the same tail rules as in
			// getUserMessages apply.
			cursor = sqLiteDatabase.rawQuery(DataBaseManager.GetVoiceMessages + limit, args);
			Log.i(TAG, "getVoiceMessages:" + ("rawQuery"));

			while (cursor.moveToNext()) {
				MyMessage message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				messageList.add(message);
			}
			Log.i(TAG, "getVoiceMessages:" + ("moveToNext"));

		} catch (Exception ex) {
			Log.e(TAG, "getVoiceMessages：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	// 获取语音消息数据
	public byte[] getVoiceMessagesData(int id) {
		// Returns null when no row has this id or the query throws. Column 0 is the only column
		// GetVoiceMessageData selects.
		byte[] data = null;
		Cursor cursor = null;
		try {
			String[] args = {"" + id};
			cursor = sqLiteDatabase.rawQuery(DataBaseManager.GetVoiceMessageData, args);
			if (cursor.moveToFirst()) {
				data = cursor.getBlob(0);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getVoiceMessages：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	// 获取消息记录
	public void getSortMessages(ArrayList<MyMessage> messageList, long myId, String limit) {
		// Builds the conversation list: the newest row of each direct chat (groupId 0, grouped by
		// otherId) and of each group (grouped by groupId), newest first. Suppose a direct chat
		// holds ids 3 and 8 and a group holds 6 and 9. The union yields 8 and 9, and the result
		// order is 9, 8.
		messageList.clear();
		Cursor cursor = null;
		try {
			// myId is bound twice, once for each half of the union.
			String[] args = {"" + myId, "" + myId};
			// Here limit is spliced into both inner WHERE clauses ahead of group by. Unlike in the
			// other list getters, it can therefore only be empty or an extra condition such as an
			// and-clause. Rows with groupId 4294967294 are left out of the group half.
			String sql = "select * from tab_message m join " +
					"(select max(id) id from tab_message where myId=? and groupId=0" + limit + " group by otherId " +
					"union select max(id) id from tab_message where myId=? and groupId>0 and groupId<>4294967294" + limit + " group by groupId) " +
					"mid on m.id=mid.id order by m.id desc";
			cursor = sqLiteDatabase.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				MyMessage message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
				message.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
				message.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				message.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setState(cursor.getInt(cursor.getColumnIndex("state")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				message.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				message.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
				message.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
				messageList.add(message);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getSortMessages：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// 删除消息记录
	public void deleteMessages(long myId) {
		// Deletes every message row of myId in one statement. It does not touch files or
		// tab_message_record; orphaned records are cleared the next time
		// deleteInvalidMessageRecord runs.
		try {
			String sql = "myId=?";
			String[] args = {"" + myId};
			sqLiteDatabase.delete("tab_message", sql, args);
		} catch (Exception ex) {
			Log.e(TAG, "deleteMessages：" + ex.getMessage());
		}
	}

	// 删除群消息记录
	public void deleteGroupMessages(long groupId, long myId) {
		try {
			String where = null;
			String[] params = {"" + groupId, "" + myId};
			// Under VERSION_JTKD, contentType 2 rows survive. deleteGroupMessageFile applies the
			// same test, so rows and files stay in step. Call it first, because it reads uriString
			// from the rows deleted here.
			if (Config.IsVersionType(Config.VERSION_JTKD)) {
				where = "groupId=? and myId=? and contentType <> 2";
			} else {
				where = "groupId=? and myId=?";
			}
			sqLiteDatabase.delete("tab_message", where, params);
		} catch (Exception ex) {
			Log.e(TAG, "deleteGroupMessages：" + ex.getMessage());
		}
	}


	// 删除用户消息记录
	public void deleteUserMessages(long otherId, long myId) {
		try {
			String where = null;
			String[] params = {"" + otherId, "" + myId};
			// Follows the same VERSION_JTKD rule as deleteGroupMessages. deleteUserMessageFile
			// mirrors it and has to run first, while the rows still exist.
			if (Config.IsVersionType(Config.VERSION_JTKD)) {
				where = "otherId=? and myId=? and contentType <> 2";
			} else {
				where = "otherId=? and myId=?";
			}
			sqLiteDatabase.delete("tab_message", where, params);
		} catch (Exception ex) {
			Log.e(TAG, "deleteUserMessages：" + ex.getMessage());
		}
	}

	// 获取消息记录
	public MyMessage getVoiceMessage(int next, long myId, int type) {
		// Here next is a 0-based offset from the newest row (limit next,1), unlike the 1-based
		// next of getVoiceMessagesLimitCountId. With 5 voice rows, next 0 to 4 are looked up, and
		// 5 or more returns null without running the query.
		int count = getVoiceMessageCount(myId);
		if (count == 0) {
			return null;
		}
		if (next >= count) {
			return null;
		}

		MyMessage message = null;
		Cursor cursor = null;
		try {
			String sql = "select * from tab_message where contentType=2 and myId=" + myId;
			String listOrder = " order by id desc limit " + next + ",1";
			// type 1 adds otherId>0. The bounds check above counted rows without that filter, so a
			// next that passes the check can still find no row and return null.
			if (type == 1) {
				sql += " and otherId>0 ";
			}
			// The order clause is appended last so that the optional condition lands in the WHERE
			// clause rather than after LIMIT.
			sql += listOrder;
			cursor = sqLiteDatabase.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
				message.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
				message.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				message.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setState(cursor.getInt(cursor.getColumnIndex("state")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				message.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				message.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
				message.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
			}
		} catch (Exception ex) {
			Log.e(TAG, "getVoiceMessage：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return message;
	}

	// 获取语音消息数
	public int getVoiceMessageCount(long myId) {
		int count = 0;
		Cursor cursor = null;
		try {
			String sql = "select count(*) from tab_message where myId=" + myId + " and contentType=2";
			cursor = sqLiteDatabase.rawQuery(sql, null);

			// count(*) always yields one row, so the count is left at 0 only if the query throws.
			// getVoiceMessage relies on this value for its bounds check.
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getVoiceMessageCount：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	// 获取消息数
	public int getMessageCount() {
		// Counts the rows of all accounts, which is what makes the limitMessageCount cap global.
		// If the query fails, the result is 0 and the trim is skipped.
		int count = 0;
		Cursor cursor = null;
		try {
			String sql = "select count(*) from tab_message";
			cursor = sqLiteDatabase.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getMessageCount：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	// 删除最早语音消息记录
	public void deleteFirstVoiceMessage() {
		try {
			// getFirstVoiceMessageId returns 0 when it finds nothing, and the delete then targets
			// id 0.
			int id = getFirstVoiceMessageId();
			String sql = "id=?";
			String[] args = {"" + id};
			Log.i(TAG, "deleteFirstVoiceMessage:" + id);

			sqLiteDatabase.delete("tab_message", sql, args);
		} catch (Exception ex) {
			Log.e(TAG, "deleteFirstVoiceMessage：" + ex.getMessage());
		}
	}

	// 获取最早语音消息记录ID
	public int getFirstVoiceMessageId() {
		int id = 0;
		Cursor cursor = null;
		try {
			// There is no ORDER BY and no myId filter, so the row taken is whichever contentType 2
			// row SQLite yields first, across all accounts.
			String sql = "select id from tab_message where contentType=2 limit 0,1";
			cursor = sqLiteDatabase.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getFirstVoiceMessageId：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return id;
	}

	// 更新消息记录
	public long updateMessage(MyMessage message) {
		// Returns -1 only for a null message. Every other path returns 0, whether or not a row
		// matched and whether or not the update threw, so the result says nothing about success.
		if (message == null) {
			return -1;
		}

		try {
			// Overwrites every column except id and deleteDataMark, including process, which
			// addMessage leaves out.
			ContentValues cv = new ContentValues();
			cv.put("otherId", message.getOtherId());
			cv.put("myId", message.getMyId());
			cv.put("groupId", message.getGroupId());
			cv.put("type", message.getType());
			cv.put("time", message.getTime());
			cv.put("otherName", message.getOtherName());
			cv.put("groupName", message.getGroupName());
			cv.put("message", message.getMessage());
			cv.put("data", message.getData());
			cv.put("contentType", message.getContentType());
			cv.put("uriString", message.getUriString());
			cv.put("state", message.getState());
			cv.put("format", message.getFormat());
			cv.put("process", message.getProcess());
			cv.put("size", message.getSize());
			cv.put("autoUpload", message.getAutoUpload());
			Log.i(TAG, "updateMessage:" + (cv.toString()));
			String sql = "id=?";
			// The row is matched by the message's own id.
			String[] args = {String.valueOf(message.getId())};
			sqLiteDatabase.update("tab_message", cv, sql, args);
		} catch (Exception ex) {
			Log.e(TAG, "updateMessage：" + ex.getMessage());
		}
		return 0;
	}

	//将状态为1、2、3、6的消息改为状态4
	public void updateUploadFailedMessages() {
		try {
			// Applies to every account at once. Afterwards, rows that have a uriString appear in
			// getFailedUploadMessages.
			String sql = "update tab_message set state=4 where state in(1,2,3,6)";
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "updateUploadFailedMessages：" + ex.getMessage());
		}
	}

	//更新自动上传至非自动上传消息消息
	public void updateAutoUploadMessages(long id) {
		try {
			// The autoUpload =1 test makes the call change nothing for a row whose flag is already
			// 0.
			String sql = "update tab_message set autoUpload=0 where autoUpload =1 and id = " + id;
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "updateUploadFailedMessages：" + ex.getMessage());
		}
	}

	// 删除消息记录
	public void deleteMessage(long id) {
		// Removes the row only. Call deleteMessageFile(long) first, because it needs the row's
		// uriString to find the file.
		try {
			String sql = "id=?";
			String[] args = {"" + id};
			sqLiteDatabase.delete("tab_message", sql, args);
		} catch (Exception ex) {
			Log.e(TAG, "deleteMessage：" + ex.getMessage());
		}
	}

	// 获取消息记录
	public void getAllMessages(ArrayList<MyMessage> messageList) {
		// Loads every row of every account, blobs included, into the caller's cleared list. The
		// argument array is empty because GetAllMessages has no placeholders.
		messageList.clear();
		Cursor cursor = null;
		try {
			String[] args = new String[]{};
			cursor = sqLiteDatabase.rawQuery(DataBaseManager.GetAllMessages, args);
			while (cursor.moveToNext()) {
				MyMessage message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
				message.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
				message.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				message.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setState(cursor.getInt(cursor.getColumnIndex("state")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				message.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				message.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
				message.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
				messageList.add(message);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getAllMessages：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Removes the length rows with the smallest ids, across all accounts. With length 3 and ids 4,
	 * 7, 9 and 12 present, ids 4, 7 and 9 are deleted. Files of these rows stay on disk.
	 */
	public void deleteTopMessage(int length) {
		try {
			String sql = "delete from tab_message where id in (select id from tab_message where 1=1 order by id limit 0," + length + ")";
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "deleteMessage：" + ex.getMessage());
		}
	}

	// 逐个删除语音文件，直到可用空间不小于指定大小
	public void deleteVoiceMessageForStorage(long availableExternalMemorySize) {
		// availableExternalMemorySize is the target amount of free space. It is compared with
		// getAvailableExternalMemorySizeB after each row, so files are deleted only until the
		// target is met, in the cursor's row order.
		Log.i(TAG, "deleteVoiceMessageForStorage，length：" + availableExternalMemorySize);
		Cursor cursor = null;
		try {
			// deleteDataMark=0 skips rows whose file was already cleared on an earlier call. The
			// rows themselves stay in the table; only their files go.
			String sql = "select * from tab_message where contentType=2 and uriString is not null and deleteDataMark=0";
			cursor = sqLiteDatabase.rawQuery(sql, null);
			int id = 0;
			while (cursor.moveToNext()) {
				id = cursor.getInt(cursor.getColumnIndex("id"));
				String uriString = cursor.getString(cursor.getColumnIndex("uriString"));
				if (uriString != null) {
					File file = new File(uriString);
					if (file.exists()) {
						Log.i(TAG, "deleteVoiceMessageForStorage，deleteFile：" + uriString);
						CommonUtil.deleteFile(context, file);
					}
					// The mark is set even when the file was already missing, so such rows are not
					// visited again.
					updateMessageDeleteMark(id);
				}
				long availableSize = MemoryUtil.getAvailableExternalMemorySizeB(context);
				Log.e(TAG, "deleteVoiceMessageForStorage，availableExternalMemorySize：" + availableSize);
				// Space is checked only after a row has been handled, so when any row qualifies,
				// at least one file goes per call, even if free space already met the target.
				if (availableSize >= availableExternalMemorySize) {
					break;
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "deleteVoiceMessageForStorage：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// 更新消息删除标记
	public void updateMessageDeleteMark(int id) {
		try {
			Log.e(TAG, "updateMessageDeleteMark：" + id);
			String sql = "update tab_message set deleteDataMark=" + 1 + " where id=" + id;
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "updateMessageDeleteMark：" + ex.getMessage());
		}
	}

	/**
	 * Adds one delivery row for one receiver of message msgId and returns its row id, or -1.
	 * status is not set, so it starts at the column default. No cap trim runs for this table.
	 */
	public long addGroupMessageRecord(MessageRecord messageRecord) {
		if (messageRecord == null) {
			return -1;
		}

		long msgId = -1;
		if (messageRecord != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("msgId", messageRecord.getMsgId());
				cv.put("receiveId", messageRecord.getReceiveId());
				cv.put("receiveName", messageRecord.getReceiveName());
				msgId = sqLiteDatabase.insert("tab_message_record", null, cv);
			} catch (Exception ex) {
				Log.e(TAG, "addGroupMessageRecord：" + ex.getMessage());
			}
		}

		return msgId;
	}

	public void updateMessageRecordStatus(long userId, long msgId) {
		try {
			Log.e(TAG, "updateMessageRecordStatus：msgId:" + msgId + ",userId:" + userId);
			// Every row matching the receiver and msgId is updated, so duplicate rows for the same
			// pair all move to status 1 together.
			String sql = "update tab_message_record set status=1 where receiveId = " + userId + " and msgId = " + msgId;
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "updateMessageRecordStatus：" + ex.getMessage());
		}
	}

	public void deleteInvalidMessageRecord() {
		try {
			Log.e(TAG, "deleteInvalidMessageRecord");
			// The left join keeps record rows whose msgId has no tab_message row (m.id is null).
			// These orphans are left behind by message deletes that never touch this table, and
			// they are removed here. The derived table a wraps the selected ids for the IN list.
			String sql = "delete from tab_message_record where id in(select * from (select mr.id from tab_message_record mr left join tab_message m on mr.msgId=m.id where m.id is null)a )";
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "deleteInvalidMessageRecord：" + ex.getMessage());
		}
	}

	public ArrayList<MessageRecord> getMessageRecord(int msgId) {
		ArrayList<MessageRecord> messageRecordList = new ArrayList<MessageRecord>();
		Cursor cursor = null;
		try {
			// status desc lists status 1 rows ahead of status 0 rows.
			String sql = "select * from tab_message_record where msgId=? order by status desc";
			String[] args = {"" + msgId};
			cursor = sqLiteDatabase.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				MessageRecord messageRecord = new MessageRecord();

				messageRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				messageRecord.setMsgId(cursor.getInt(cursor.getColumnIndex("msgId")));
				messageRecord.setReceiveId(cursor.getLong(cursor.getColumnIndex("receiveId")));
				messageRecord.setReceiveName(cursor.getString(cursor.getColumnIndex("receiveName")));
				messageRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				messageRecordList.add(messageRecord);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getMessageRecord：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return messageRecordList;
	}

	public int getNotReceivedMessageCount(int msgId) {
		int notReceivedCount = 0;
		Cursor cursor = null;
		try {
			// count(*) always yields one row, read here by its alias num. The result is 0 both on
			// error and when every receiver of msgId has a status other than 0.
			String sql = "select count(*) num from tab_message_record where msgId=? and status=0";
			String[] args = {msgId + ""};
			cursor = sqLiteDatabase.rawQuery(sql, args);
			if (cursor.moveToNext()) {
				notReceivedCount = cursor.getInt(cursor.getColumnIndex("num"));
				Log.i(TAG, "getNotReceivedMessageCount:" + notReceivedCount);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getNotReceivedMessageCount：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return notReceivedCount;
	}


	// 删除全部语音消息记录
	public void deleteAllVoiceMessage() {
		try {
			// Removes the contentType 2 rows of every account; their files stay on disk.
			String sql = "delete from tab_message where contentType=2";
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "deleteAllVoiceMessage：" + ex.getMessage());
		}
	}

	public void deleteGroupMessageFile(long groupId, long myId) {
		Log.i(TAG, "deleteGroupMessageFile:" + groupId);
		Cursor cursor = null;
		try {
			// The arguments are myId then groupId, which matches the placeholder order of both
			// queries. Only files are deleted here; the rows stay for deleteGroupMessages.
			String[] params = {"" + myId, "" + groupId};
			// Uses the same VERSION_JTKD test as deleteGroupMessages, so contentType 2 files are
			// kept exactly when their rows are kept.
			if (Config.IsVersionType(Config.VERSION_JTKD)) {
				cursor = sqLiteDatabase.rawQuery(DataBaseManager.GetGroupOtherMessages, params);
			} else {
				cursor = sqLiteDatabase.rawQuery(DataBaseManager.GetGroupMessages, params);
			}

			// Built once before the loop, then matched against each row's path.
			ArrayList<String> ownFilePathList = getOwnFilePaths();
			while (cursor.moveToNext()) {
				String uriString = cursor.getString(cursor.getColumnIndex("uriString"));
				Log.i(TAG, "deleteGroupMessageFile:" + uriString);
				if (isOwnFile(ownFilePathList, uriString)) {
					deleteFile(uriString);
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "deleteGroupMessageFile：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void deleteUserMessageFile(long otherId, long myId) {
		Log.i(TAG, "deleteUserMessageFile:" + otherId);
		Cursor cursor = null;
		try {
			// The arguments are myId then otherId, matching GetUserMessages and
			// GetUserOtherMessages. Only files go; deleteUserMessages removes the rows afterwards.
			String[] params = {"" + myId, "" + otherId};
			if (Config.IsVersionType(Config.VERSION_JTKD)) {
				cursor = sqLiteDatabase.rawQuery(DataBaseManager.GetUserOtherMessages, params);
			} else {
				cursor = sqLiteDatabase.rawQuery(DataBaseManager.GetUserMessages, params);
			}

			ArrayList<String> ownFilePathList = getOwnFilePaths();
			while (cursor.moveToNext()) {
				String uriString = cursor.getString(cursor.getColumnIndex("uriString"));
				Log.i(TAG, "deleteUserMessageFile:" + uriString);
				if (isOwnFile(ownFilePathList, uriString)) {
					deleteFile(uriString);
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "deleteUserMessageFile：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void deleteMessageFile(long id) {
		Log.i(TAG, "deleteMessageFile:" + id);
		Cursor cursor = null;
		try {
			String[] args = {"" + id};
			// Looks up one row by id and deletes its file if the path matches an own folder. The
			// row stays, and an unknown id does nothing.
			cursor = sqLiteDatabase.query("tab_message", null, "id = ?", args, null, null, null);
			ArrayList<String> ownFilePathList = getOwnFilePaths();
			if (cursor.moveToFirst()) {
				String uriString = cursor.getString(cursor.getColumnIndex("uriString"));
				Log.i(TAG, "deleteMessageFile:" + uriString);
				if (isOwnFile(ownFilePathList, uriString)) {
					deleteFile(uriString);
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "deleteMessageFile：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void deleteFile(String uriString) {
		// A null path is ignored. No folder check happens here; the three callers in this class
		// run isOwnFile first.
		if (uriString != null) {
			CommonUtil.deleteFile(context, new File(uriString));
		}
	}

	/**
	 * A path counts as own when it contains any listed folder as a substring, not only as a
	 * prefix. For example, base/DCIM/Audio/1.amr matches the entry base/DCIM/Audio. A null path or
	 * an empty list gives false.
	 */
	private boolean isOwnFile(ArrayList<String> ownFilePathList, String uriString) {
		if (uriString == null) {
			return false;
		}
		for (String filePath : ownFilePathList) {
			if (uriString.contains(filePath)) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<String> getOwnFilePaths() {
		// The list is rebuilt on every call. It holds the app's Android/data folder under the
		// storage root from AndroidUtil, plus sixteen media folders: Audio, Picture, Video and
		// File, their Jaltatix-prefixed forms, and the same four under DCIM and under MCU.
		ArrayList<String> ownFilePathList = new ArrayList<String>();
		String externalStorageDirectory = AndroidUtil.getExternalStorageDirectory(context).getAbsolutePath();
		Log.i(TAG, "externalStorageDirectory:" + externalStorageDirectory);
		ownFilePathList.add(externalStorageDirectory + "/Android/data/" + context.getPackageName());
		ownFilePathList.add(externalStorageDirectory + "/Audio");
		ownFilePathList.add(externalStorageDirectory + "/Picture");
		ownFilePathList.add(externalStorageDirectory + "/Video");
		ownFilePathList.add(externalStorageDirectory + "/File");

		ownFilePathList.add(externalStorageDirectory + "/JaltatixAudio");
		ownFilePathList.add(externalStorageDirectory + "/JaltatixPicture");
		ownFilePathList.add(externalStorageDirectory + "/JaltatixVideo");
		ownFilePathList.add(externalStorageDirectory + "/JaltatixFile");

		ownFilePathList.add(externalStorageDirectory + "/DCIM/Video");
		ownFilePathList.add(externalStorageDirectory + "/DCIM/File");
		ownFilePathList.add(externalStorageDirectory + "/DCIM/Picture");
		ownFilePathList.add(externalStorageDirectory + "/DCIM/Audio");

		ownFilePathList.add(externalStorageDirectory + "/MCU/Video");
		ownFilePathList.add(externalStorageDirectory + "/MCU/File");
		ownFilePathList.add(externalStorageDirectory + "/MCU/Picture");
		ownFilePathList.add(externalStorageDirectory + "/MCU/Audio");

		// A removable card path lets files on the other volume count too. The two branches differ
		// only in which volume gets the sixteen extra folders, and neither adds a second
		// Android/data entry.
		String removableSdCardPath = AndroidUtil.getRemovableSdCardPath(context);
		Log.i(TAG, "removableSdCardPath:" + removableSdCardPath);
		String deviceExternalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
		Log.i(TAG, "deviceExternalStorageDirectory:" + deviceExternalStorageDirectory);
		// Taken when the app root lies on a removable card that is not the primary external
		// storage; the sixteen folders are then added under primary storage.
		if (removableSdCardPath != null && externalStorageDirectory.contains(removableSdCardPath) && !removableSdCardPath.equals(deviceExternalStorageDirectory)) {
			ownFilePathList.add(deviceExternalStorageDirectory + "/Audio");
			ownFilePathList.add(deviceExternalStorageDirectory + "/Picture");
			ownFilePathList.add(deviceExternalStorageDirectory + "/Video");
			ownFilePathList.add(deviceExternalStorageDirectory + "/File");

			ownFilePathList.add(deviceExternalStorageDirectory + "/JaltatixAudio");
			ownFilePathList.add(deviceExternalStorageDirectory + "/JaltatixPicture");
			ownFilePathList.add(deviceExternalStorageDirectory + "/JaltatixVideo");
			ownFilePathList.add(deviceExternalStorageDirectory + "/JaltatixFile");

			ownFilePathList.add(deviceExternalStorageDirectory + "/DCIM/Video");
			ownFilePathList.add(deviceExternalStorageDirectory + "/DCIM/File");
			ownFilePathList.add(deviceExternalStorageDirectory + "/DCIM/Picture");
			ownFilePathList.add(deviceExternalStorageDirectory + "/DCIM/Audio");

			ownFilePathList.add(deviceExternalStorageDirectory + "/MCU/Video");
			ownFilePathList.add(deviceExternalStorageDirectory + "/MCU/File");
			ownFilePathList.add(deviceExternalStorageDirectory + "/MCU/Picture");
			ownFilePathList.add(deviceExternalStorageDirectory + "/MCU/Audio");
		} else if (removableSdCardPath != null && externalStorageDirectory.contains(deviceExternalStorageDirectory) && !removableSdCardPath.equals(deviceExternalStorageDirectory)) {
			ownFilePathList.add(removableSdCardPath + "/Audio");
			ownFilePathList.add(removableSdCardPath + "/Picture");
			ownFilePathList.add(removableSdCardPath + "/Video");
			ownFilePathList.add(removableSdCardPath + "/File");

			ownFilePathList.add(removableSdCardPath + "/JaltatixAudio");
			ownFilePathList.add(removableSdCardPath + "/JaltatixPicture");
			ownFilePathList.add(removableSdCardPath + "/JaltatixVideo");
			ownFilePathList.add(removableSdCardPath + "/JaltatixFile");

			ownFilePathList.add(removableSdCardPath + "/DCIM/Video");
			ownFilePathList.add(removableSdCardPath + "/DCIM/File");
			ownFilePathList.add(removableSdCardPath + "/DCIM/Picture");
			ownFilePathList.add(removableSdCardPath + "/DCIM/Audio");

			ownFilePathList.add(removableSdCardPath + "/MCU/Video");
			ownFilePathList.add(removableSdCardPath + "/MCU/File");
			ownFilePathList.add(removableSdCardPath + "/MCU/Picture");
			ownFilePathList.add(removableSdCardPath + "/MCU/Audio");
		}
		return ownFilePathList;
	}

	public long addFenceEvent(FenceEvent fenceEvent) {
		// Returns -1 for null input. Otherwise it returns the new row id, or -1 if the insert
		// fails or throws.
		if (fenceEvent == null) {
			return -1;
		}

		// The trim runs before the insert so the table is at the cap afterwards. It still happens
		// even if the insert then fails.
		limitFenceEventCount();

		long msgId = -1;
		if (fenceEvent != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("fenceuserId", fenceEvent.getFenceUserId());
				cv.put("fenceName", fenceEvent.getFenceName());
				cv.put("warnUserName", fenceEvent.getWarnUserName());
				cv.put("event", fenceEvent.getEvent());
				cv.put("positionTime", fenceEvent.getPositionTime());
				msgId = sqLiteDatabase.insert("tab_fence_event", null, cv);
			} catch (Exception ex) {
				Log.e(TAG, "addFenceEvent：" + ex.getMessage());
			}
		}

		return msgId;
	}

	// 根据userId获取所有电子围栏事件记录
	public ArrayList<FenceEvent> getFenceEvent(long userId) {
		ArrayList<FenceEvent> fenceEventList = new ArrayList<FenceEvent>();
		Cursor cursor = null;
		try {
			// Lists one user's events, newest positionTime first. The trim in
			// limitFenceEventCount, by contrast, goes by id across all users.
			String sql = "select * from tab_fence_event where fenceuserId=" + userId + " order by positionTime desc";
			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				FenceEvent fenceEvent = new FenceEvent();
				fenceEvent.setId(cursor.getInt(cursor.getColumnIndex("id")));
				fenceEvent.setFenceUserId(cursor.getLong(cursor.getColumnIndex("fenceuserId")));
				fenceEvent.setFenceName(cursor.getString(cursor.getColumnIndex("fenceName")));
				fenceEvent.setWarnUserName(cursor.getString(cursor.getColumnIndex("warnUserName")));
				fenceEvent.setEvent(cursor.getInt(cursor.getColumnIndex("event")));
				fenceEvent.setPositionTime(cursor.getString(cursor.getColumnIndex("positionTime")));
				fenceEventList.add(fenceEvent);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getFenceEvent：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return fenceEventList;
	}

	public void deleteFenceEvent(int length) {
		try {
			// Deletes the oldest rows by id across all users, as deleteTopMessage does for
			// messages.
			String sql = "delete from tab_fence_event where id in (select id from tab_fence_event where 1=1 order by id limit 0," + length + ")";
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "deleteFenceEvent：" + ex.getMessage());
		}
	}

	public int getFenceEventCount() {
		int count = 0;
		Cursor cursor = null;
		try {
			String sql = "select count(*) from tab_fence_event";
			cursor = sqLiteDatabase.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getFenceEventCount：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	public void limitFenceEventCount() {
		int count = getFenceEventCount();
		Log.i(TAG, "limitFenceEventCount,count:" + count);
		int defaultMaxFenceEventMessageCount = Constant.getDefaultMaxFenceEventMessageCount();
		// The maximum is read from shared preferences under Constant.MaxFenceEventMessageCount,
		// with Constant.getDefaultMaxFenceEventMessageCount as the default.
		int MaxFenceEventMessageCount = AndroidUtil.loadSharedPreferences(context, Constant.MaxFenceEventMessageCount, defaultMaxFenceEventMessageCount);
		// Uses the same one-below-cap rule as limitMessageCount. With 200 rows and a maximum of
		// 150, deleteCount is 51, so 149 rows remain before the insert.
		int deleteCount = count - MaxFenceEventMessageCount + 1;
		if (deleteCount > 0) {
			Log.i(TAG, "limitFenceEventCount,deleteCount:" + deleteCount);
			deleteFenceEvent(deleteCount);
		}
	}

	public long addPatrolEvent(PatrolRecord patrolRecord) {
		if (patrolRecord == null) {
			return -1;
		}

		// Trims before the insert, as addFenceEvent does, so the table ends at its cap after the
		// new row.
		limitPatrolEventCount();

		long msgId = -1;
		if (patrolRecord != null) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("userId", patrolRecord.getUserId());
				cv.put("patrolPointName", patrolRecord.getPatrolPointName());
				cv.put("patrolPointId", patrolRecord.getPatrolPointId());
				cv.put("eventType", patrolRecord.getEventType());
				cv.put("recordId", patrolRecord.getRecordId());
				cv.put("content", patrolRecord.getContent());
				cv.put("eventTime", patrolRecord.getEventTime());
				cv.put("ruleId", patrolRecord.getRuleId());
				msgId = sqLiteDatabase.insert("tab_patrol_event", null, cv);
			} catch (Exception ex) {
				Log.e(TAG, "addPatrolEvent：" + ex.getMessage());
			}
		}

		return msgId;
	}

	// 根据userId获取所有巡逻记录
	public ArrayList<PatrolRecord> getPatrolRecord(long userId) {
		ArrayList<PatrolRecord> patrolEventList = new ArrayList<PatrolRecord>();
		Cursor cursor = null;
		try {
			// Returns only the user's eventType -1 rows, newest eventTime first.
			// getNewPatrolRecordId takes its max id from the same set of rows.
			String sql = "select * from tab_patrol_event where userId=" + userId + " and eventType=-1" + " order by eventTime desc";
			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				PatrolRecord patrolRecord = new PatrolRecord();
				patrolRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				patrolRecord.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
				patrolRecord.setPatrolPointName(cursor.getString(cursor.getColumnIndex("patrolPointName")));
				patrolRecord.setPatrolPointId(cursor.getLong(cursor.getColumnIndex("patrolPointId")));
				patrolRecord.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
				patrolRecord.setRecordId(cursor.getInt(cursor.getColumnIndex("recordId")));
				patrolRecord.setContent(cursor.getString(cursor.getColumnIndex("content")));
				patrolRecord.setEventTime(cursor.getString(cursor.getColumnIndex("eventTime")));
				patrolRecord.setRuleId(cursor.getInt(cursor.getColumnIndex("ruleId")));
				patrolEventList.add(patrolRecord);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getPatrolRecord：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return patrolEventList;
	}

	// 根据userId获取指定时间后的巡逻记录
	public ArrayList<PatrolRecord> getPatrolRecordByDate(long userId, String date) {
		ArrayList<PatrolRecord> patrolEventList = new ArrayList<PatrolRecord>();
		Cursor cursor = null;
		try {
			// date is compared with >= against eventTime as a quoted literal, so it must have the
			// same form as the stored eventTime values for the cutoff to fall where intended.
			String sql = "select * from tab_patrol_event where userId=" + userId
					+ " and eventTime >= '" + date + "'"
					+ " and eventType=-1" + " order by eventTime desc";

			Log.e(TAG, "getPatrolRecordByDate：" + sql);

			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				PatrolRecord patrolRecord = new PatrolRecord();
				patrolRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				patrolRecord.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
				patrolRecord.setPatrolPointName(cursor.getString(cursor.getColumnIndex("patrolPointName")));
				patrolRecord.setPatrolPointId(cursor.getLong(cursor.getColumnIndex("patrolPointId")));
				patrolRecord.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
				patrolRecord.setRecordId(cursor.getInt(cursor.getColumnIndex("recordId")));
				patrolRecord.setContent(cursor.getString(cursor.getColumnIndex("content")));
				patrolRecord.setEventTime(cursor.getString(cursor.getColumnIndex("eventTime")));
				patrolRecord.setRuleId(cursor.getInt(cursor.getColumnIndex("ruleId")));
				patrolEventList.add(patrolRecord);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getPatrolRecord：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return patrolEventList;
	}

	// 根据recordId获取巡逻记录
	public ArrayList<PatrolRecord> getPatrolEvent(int recordId) {
		ArrayList<PatrolRecord> patrolEventList = new ArrayList<PatrolRecord>();
		Cursor cursor = null;
		try {
			// Returns events of every eventType that share this recordId, newest eventTime first.
			String sql = "select * from tab_patrol_event where recordId=" + recordId + " order by eventTime desc";
			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				PatrolRecord patrolRecord = new PatrolRecord();
				patrolRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				patrolRecord.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
				patrolRecord.setPatrolPointName(cursor.getString(cursor.getColumnIndex("patrolPointName")));
				patrolRecord.setPatrolPointId(cursor.getLong(cursor.getColumnIndex("patrolPointId")));
				patrolRecord.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
				patrolRecord.setRecordId(cursor.getInt(cursor.getColumnIndex("recordId")));
				patrolRecord.setContent(cursor.getString(cursor.getColumnIndex("content")));
				patrolRecord.setEventTime(cursor.getString(cursor.getColumnIndex("eventTime")));
				patrolRecord.setRuleId(cursor.getInt(cursor.getColumnIndex("ruleId")));
				patrolEventList.add(patrolRecord);
			}
		} catch (Exception ex) {
			Log.e(TAG, "getPatrolEvent：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return patrolEventList;
	}

	public int getNewPatrolRecordId(long userId) {
		int recordId = 0;
		Cursor cursor = null;
		try {
			// The query gives the aggregate no alias, so the column is read by its expression
			// text, max(id). recordId stays 0 if the query throws.
			String sql = "select max(id) from tab_patrol_event where userId=" + userId + " and eventType=-1";
			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				recordId = cursor.getInt(cursor.getColumnIndex("max(id)"));
			}
			Log.i(TAG, "recordId:" + recordId);
		} catch (Exception ex) {
			Log.e(TAG, "getNewPatrolRecordId：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordId;
	}

	public void deletePatrolEvent(int length) {
		try {
			// Deletes the oldest rows by id, across all users.
			String sql = "delete from tab_patrol_event where id in (select id from tab_patrol_event where 1=1 order by id limit 0," + length + ")";
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "deletePatrolEvent：" + ex.getMessage());
		}
	}

	public int getPatrolEventCount() {
		int count = 0;
		Cursor cursor = null;
		try {
			String sql = "select count(*) from tab_patrol_event";
			cursor = sqLiteDatabase.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception ex) {
			Log.e(TAG, "deletePatrolEvent：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	public void limitPatrolEventCount() {
		int count = getPatrolEventCount();
		Log.i(TAG, "limitPatrolEventCount,count:" + count);
		int defaultMaxPatrolEventMessageCount = Constant.getDefaultMaxPatrolEventMessageCount();
		// Uses the same one-below-cap rule as limitFenceEventCount, with the maximum stored under
		// Constant.MaxPatrolEventMessageCount and its default from
		// Constant.getDefaultMaxPatrolEventMessageCount.
		int MaxPatrolEventMessageCount = AndroidUtil.loadSharedPreferences(context, Constant.MaxPatrolEventMessageCount, defaultMaxPatrolEventMessageCount);
		int deleteCount = count - MaxPatrolEventMessageCount + 1;
		if (deleteCount > 0) {
			Log.i(TAG, "limitPatrolEventCount,deleteCount:" + deleteCount);
			deletePatrolEvent(deleteCount);
		}
	}

	public void deleteAllPatrolRecord(long userId) {
		try {
			// Deletes every patrol row of the user, whatever its eventType.
			String sql = "delete from tab_patrol_event where userId=" + userId;
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "deleteAllPatrolRecord：" + ex.getMessage());
		}
	}


	// 根据userId获取所有电子围栏名称
	public ArrayList<String> getAllFenceName(long userId) {
		ArrayList<String> fenceNameList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// distinct returns each fence name once. There is no ORDER BY, so the order is
			// whatever SQLite yields.
			String sql = "select distinct fenceName from tab_fence_event where fenceuserId=" + userId;
			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				fenceNameList.add(cursor.getString(cursor.getColumnIndex("fenceName")));
			}
		} catch (Exception ex) {
			Log.e(TAG, "getAllFenceName：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return fenceNameList;
	}

	public void deleteAllFenceEvent(long userId) {
		try {
			// Clears all of one user's fence events; other users' rows stay.
			String sql = "delete from tab_fence_event where fenceuserId=" + userId;
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "deleteAllFenceEvent：" + ex.getMessage());
		}
	}

	public MyMessage getVideoCallLatestMessage(long myId) {
		MyMessage message = null;
		Cursor cursor = null;
		try {
			String[] args = {"" + myId};
			// Returns the newest row for myId with otherId 7. When there is none, max(id) is null,
			// id = null matches no row, and message stays null.
			cursor = sqLiteDatabase.rawQuery("select *  from tab_message where id= (select max(id) from tab_message where  myId=? and otherId =7)", args);
			if (cursor.moveToNext()) {
				message = new MyMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex("id")));
				message.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
				message.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
				message.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
				message.setType(cursor.getInt(cursor.getColumnIndex("type")));
				message.setTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
				message.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
				message.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				message.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
				message.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
				message.setState(cursor.getInt(cursor.getColumnIndex("state")));
				message.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
				message.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
				message.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				message.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
			}
		} catch (Exception ex) {
			Log.e(TAG, "getNotReceivedMessageCount：" + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return message;
	}

	/**
	 * Updates process, message or both on one row, building the SET list from the non-null
	 * arguments. For example, process 2, message ok and id 5 produce set process =2, message =
	 * 'ok' where id = 5.
	 */
	public void updateMessageVideoCallStatus(long id, Integer process, String message) {
		try {
			String sql = "update tab_message set ";
			// With both arguments null there is nothing to set, so the method returns before
			// building an UPDATE with an empty SET list.
			if (process == null && message == null){
				return;
			}

			if (process != null) {
				sql += " process =" + process;
			}

			if (message != null) {
				// The comma is added only when process is already in the SET list.
				if (process != null){
					sql += ",";
				}
				// sqlEscapeString wraps the text in single quotes and doubles any quote inside it,
				// so the value reads as one SQL string literal.
				sql += " message = " + DatabaseUtils.sqlEscapeString(message);
			}
			sql += " where id = " + id;
			sqLiteDatabase.execSQL(sql);
		} catch (Exception ex) {
			Log.e(TAG, "updateMessageRecordStatus：" + ex.getMessage());
		}
	}

	private static final String GetAllMessages = "select * from tab_message";
	/**
	 * The placeholder queries take myId first, then otherId or groupId, and every caller here
	 * passes its arguments in that order.
	 */
	private static final String GetUserMessages = "select * from tab_message where myId=? and otherId=? and groupId=0";
	/**
	 * The Other variants add contentType <> 2 and serve the VERSION_JTKD path of the file-delete
	 * methods.
	 */
	private static final String GetUserOtherMessages = "select * from tab_message where myId=? and otherId=? and groupId=0 and contentType <> 2";
	private static final String GetGroupMessages = "select * from tab_message where myId=? and groupId=?";
	private static final String GetGroupOtherMessages = "select * from tab_message where myId=? and groupId=? and contentType <> 2";
	/**
	 * Leaves out the data blob; getVoiceMessagesData reads it separately by id.
	 */
	private static final String GetVoiceMessages = "select id,type,time,contentType,uriString,otherName,groupName,format from tab_message where myId=? and contentType=2";
	private static final String GetVoiceMessageData = "select data from tab_message where id= ?";


}
