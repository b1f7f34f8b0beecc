/*
 * Keeps order records in the SQLite table tab_note and the complaints attached to them in
 * tab_complain, linked by order_id, behind one shared instance. The constructor opens a single
 * writable database handle, and every method reuses it. Readers turn each row into an Order plus
 * its passenger fields. Writers build ContentValues or delete by id, state and account. Each
 * method catches its own exceptions and logs them, so callers get 0, an empty or partial list,
 * null or false rather than an error.
 */
package com.jaltatix.database.car;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatix.entity.Order;
import com.jaltatix.util.Log;

import java.util.ArrayList;

/**
 * Callers reach this class only through getInstance. The private constructor means the open
 * database handle is created once and then shared.
 */
public class CarDataBaseManager {

    private static final String TAG = "CarDataBaseManager";

    private static final int DATABASE_VERSION = 7;  // 数据库版本
    private static final String DATABASE_NAME = "pttcar";   // 数据库名
    /**
     * Kept from the first getInstance call, but nothing here reads it after the helper is built.
     */
    private Context context;

    /**
     * Created lazily on the first getInstance call and never cleared, so the same handle serves
     * the whole process.
     */
    private static CarDataBaseManager instance;
    private SQLiteDatabase sqLiteDatabase;

    private CarDataBaseManager(Context context) {
        this.context = context;
        CarSQLiteOpenHelper helper = new CarSQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The writable handle is opened once here and never closed by this class, so every later
        // call depends on it staying open.
        sqLiteDatabase = helper.getWritableDatabase();
    }

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static CarDataBaseManager getInstance(Context context) {
        if (null == instance) {
            instance = new CarDataBaseManager(context);
        }
        return instance;
    }

    /**
     * 添加车主广播数据到数据库
     *
     * @param order 车主广播数据
     */
    public void addOrder(Order order) {
        // A null order is ignored without logging.
        if (null != order) {
            try {
                ContentValues values = new ContentValues();
                values.put("id", order.getId());
                values.put("src", order.getSrc());
                values.put("des", order.getDes());
                values.put("type", order.getType());
                values.put("data", order.getData());
                values.put("tel", order.getTel());
                values.put("time", order.getTime());
                values.put("state", order.getStatus());
                values.put("url", order.getUrl());
                values.put("robbeddriver", order.getRobbedDriverInfo());
                values.put("supportmsg", order.getSupportMsg());
                // getPassenger() must return an object. If it is null, the exception is thrown
                // before insert runs, the catch block swallows it, and no row is written.
                values.put("callcarcount", order.getPassenger().getCall_car_count());
                values.put("complaincount", order.getPassenger().getComplain_count());
                values.put("lat", order.getPassenger().getLat());
                values.put("lng", order.getPassenger().getLng());
                // The boolean is stored as 1 or 0, and the readers turn it back with == 1, so any
                // other stored value reads as false.
                values.put("alreadyplayed", order.isAlreadyPlayed() ? 1 : 0);
                // The account column is not set here, so the row stays NULL until
                // updateOrderAccount runs. Until then the row matches the account filters of every
                // account-scoped query. SQLiteDatabase.insert reports a failed insert by returning
                // -1, not by throwing, and that result is not checked.
                sqLiteDatabase.insert("tab_note", null, values);
                Log.e(TAG, "addOrder：url:" + order.getUrl());
                Log.e(TAG, "addOrder：SupportMsg:" + order.getSupportMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除指定的车主广播及其投诉
     *
     * @param id 车主广播ID
     */
    public void deleteOrder(long id) {
        Log.i(TAG, "deleteOrder:" + id);
        try {
            // The id is bound as text, for example 42 becomes "42", and SQLite compares it against
            // the id column.
            String[] values = new String[]{id + ""};
            sqLiteDatabase.delete("tab_note", "id=?", values);

            String[] values2 = new String[]{id + ""};
            // The order's complaints are removed as well, so isComplained reports false for this
            // id afterwards.
            sqLiteDatabase.delete("tab_complain", "order_id=?", values2);
        } catch (Exception e) {
            Log.e(TAG, "deleteOrder：" + e.getMessage());
        }
    }

    /**
     * Despite taking an order id, this removes only complaints for that order; the tab_note row
     * stays.
     */
    public void deleteComplain(long id) {
        try {
            String[] values = new String[]{id + ""};
            sqLiteDatabase.delete("tab_complain", "order_id=?", values);
        } catch (Exception e) {
            Log.e(TAG, "deleteComplain：" + e.getMessage());
        }
    }

    /**
     * 从数据库中获取第一条车主广播的ID
     *
     * @return 车主广播ID
     */
    public long getFirstOrderId(String account) {
        Cursor cursor = null;
        long id = 0;
        // Concatenation turns a null account into the text "null". A null caller therefore matches
        // only rows whose account is NULL, or literally "null", through the "account is null"
        // branch.
        String[] values = new String[]{account + ""};
        try {
            // There is no ORDER BY, so which row counts as first is up to SQLite. "limit 0,1"
            // means offset 0, at most one row.
            String sql = "select id from tab_note where (account=? or account is null) limit 0,1";
            cursor = sqLiteDatabase.rawQuery(sql, values);
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
                // Returning from inside try still runs the finally block, so the cursor is closed
                // on this path too.
                return id;
            }
        } catch (Exception e) {
            Log.e(TAG, "getFirstOrderId：" + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // 0 is returned both when no row matches and when the query fails, so callers cannot tell
        // the two apart.
        return id;
    }

    /**
     * 获取数据库中的车主广播总数
     *
     * @return 车主广播总数
     */
    public int getOrderCount(String account) {
        Cursor cursor = null;
        int total = 0;
        String[] values = new String[]{account + ""};
        try {

            // This counts rows in every state, unlike getAllOrders, which keeps only states 1, 3
            // and 5. The count can therefore exceed that list's size.
            String sql = "select count(*) from tab_note where (account=?  or account is null)";
            cursor = sqLiteDatabase.rawQuery(sql, values);
            if (cursor.moveToFirst()) {
                total = cursor.getInt(0);
                return total;
            }
        } catch (Exception e) {
            Log.e(TAG, "getMessageCount：" + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return total;
    }

    /**
     * 获取状态为1、3、5的车主广播数据
     *
     * @return 车主广播数据
     */
    public ArrayList<Order> getAllOrders(String account) {
        ArrayList<Order> orders = new ArrayList<Order>();
        Cursor cursor = null;
        String[] values = new String[]{account + ""};
        try {
            // Example: with account "a", a row in state 3 owned by "a" or with a NULL account is
            // returned; a row in state 8, or owned by "b", is not.
            String selection = "(state=1 or state=5 or state=3) and (account=? or account is null)";
            // Passing null columns selects every column. "id desc" returns the highest ids first.
            cursor = sqLiteDatabase.query("tab_note", null, selection, values, null, null, "id desc");
            while (cursor.moveToNext()) {
                Order order = new Order();
                // getColumnIndex gives -1 for a missing column, and the getter then throws. The
                // catch block swallows that, so the caller gets the orders already read before the
                // failure.
                order.setId(cursor.getLong(cursor.getColumnIndex("id")));
                order.setSrc(cursor.getString(cursor.getColumnIndex("src")));
                order.setDes(cursor.getString(cursor.getColumnIndex("des")));
                order.setType(cursor.getInt(cursor.getColumnIndex("type")));
                order.setTime(cursor.getString(cursor.getColumnIndex("time")));
                order.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                order.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
                order.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                order.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                order.setRobbedDriverInfo(cursor.getString(cursor.getColumnIndex("robbeddriver")));
                order.setSupportMsg(cursor.getInt(cursor.getColumnIndex("supportmsg")));
                order.getPassenger().setCall_car_count(cursor.getInt(cursor.getColumnIndex("callcarcount")));
                order.getPassenger().setComplain_count(cursor.getInt(cursor.getColumnIndex("complaincount")));
                order.getPassenger().setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
                order.getPassenger().setLng(cursor.getFloat(cursor.getColumnIndex("lng")));
                order.setAlreadyPlayed(cursor.getInt(cursor.getColumnIndex("alreadyplayed")) == 1);
                orders.add(order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return orders;
    }

    public ArrayList<Order> getOrdersByStatus(String account, int status) {
        ArrayList<Order> orders = new ArrayList<Order>();
        Cursor cursor = null;
        String[] values = new String[]{account + ""};
        try {
            // The status is a Java int appended straight into the SQL, while the account is bound
            // as a parameter.
            String selection = "state=" + status + " and (account=? or account is null)";
            cursor = sqLiteDatabase.query("tab_note", null, selection, values, null, null, "id desc");
            while (cursor.moveToNext()) {
                Order order = new Order();
                order.setId(cursor.getLong(cursor.getColumnIndex("id")));
                order.setSrc(cursor.getString(cursor.getColumnIndex("src")));
                order.setDes(cursor.getString(cursor.getColumnIndex("des")));
                order.setType(cursor.getInt(cursor.getColumnIndex("type")));
                order.setTime(cursor.getString(cursor.getColumnIndex("time")));
                order.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                order.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
                order.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                order.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                order.setRobbedDriverInfo(cursor.getString(cursor.getColumnIndex("robbeddriver")));
                order.setSupportMsg(cursor.getInt(cursor.getColumnIndex("supportmsg")));
                order.getPassenger().setCall_car_count(cursor.getInt(cursor.getColumnIndex("callcarcount")));
                order.getPassenger().setComplain_count(cursor.getInt(cursor.getColumnIndex("complaincount")));
                order.getPassenger().setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
                order.getPassenger().setLng(cursor.getFloat(cursor.getColumnIndex("lng")));
                order.setAlreadyPlayed(cursor.getInt(cursor.getColumnIndex("alreadyplayed")) == 1);
                orders.add(order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return orders;
    }

    public Order getOrder(long id) {
        Order order = null;
        Cursor cursor = null;
        try {
            // Only the first matching row is read. The result stays null when the id is absent or
            // the query fails, so callers must check for null.
            cursor = sqLiteDatabase.query("tab_note", null, "id=" + id, null, null, null, null);
            if (cursor.moveToNext()) {
                order = new Order();
                order.setId(cursor.getLong(cursor.getColumnIndex("id")));
                order.setSrc(cursor.getString(cursor.getColumnIndex("src")));
                order.setDes(cursor.getString(cursor.getColumnIndex("des")));
                order.setType(cursor.getInt(cursor.getColumnIndex("type")));
                order.setTime(cursor.getString(cursor.getColumnIndex("time")));
                order.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                order.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
                order.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                order.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                order.setRobbedDriverInfo(cursor.getString(cursor.getColumnIndex("robbeddriver")));
                order.setSupportMsg(cursor.getInt(cursor.getColumnIndex("supportmsg")));
                order.getPassenger().setCall_car_count(cursor.getInt(cursor.getColumnIndex("callcarcount")));
                order.getPassenger().setComplain_count(cursor.getInt(cursor.getColumnIndex("complaincount")));
                order.getPassenger().setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
                order.getPassenger().setLng(cursor.getFloat(cursor.getColumnIndex("lng")));
                order.setAlreadyPlayed(cursor.getInt(cursor.getColumnIndex("alreadyplayed")) == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return order;
    }

    /**
     * 删除所有车主的广播
     */
    public void deleteAllOrdes() {
        try {
            Log.i(TAG, "deleteAllOrdes:");
            // An empty where clause makes delete remove every row, in both tables and for every
            // account.
            sqLiteDatabase.delete("tab_complain", "", null);
            sqLiteDatabase.delete("tab_note", "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deleteAllOrdes(String account) {
        try {
            Log.i(TAG, "deleteAllOrdes:" + account);
            String[] values = new String[]{account + ""};
            // Runs before the tab_note delete because the subquery reads tab_note. Once those
            // order rows are gone, it would find nothing.
            sqLiteDatabase.delete("tab_complain",
                    "order_id in (select tab_note.id from tab_note where (state=1 or state=5 or state=3) and (account=? or account is null))"
                    , values);

            // This is the same filter as getAllOrders, so exactly the orders that list would show
            // are deleted.
            String selection = "(state=1 or state=5 or state=3) and (account=? or account is null)";
            sqLiteDatabase.delete("tab_note", selection, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除已被抢的车主广播(state=8)
     */
    public void deleteRobbedOrdes(String account) {
        try {

            String[] values = new String[]{account + ""};
            // The same two steps as deleteAllOrdes(String), for state 8. The complaints go first
            // because the subquery reads the tab_note rows the second delete removes.
            sqLiteDatabase.delete("tab_complain",
                    "order_id in (select tab_note.id from tab_note where (state=8) and (account=? or account is null))"
                    , values);

            String selection = "(state=8) and (account=? or account is null)";
            sqLiteDatabase.delete("tab_note", selection, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrderStatus(long id, int status) {
        try {
            Log.i(TAG, "updateOrderStatus:" + id + ":" + status);
            ContentValues values = new ContentValues();
            values.put("state", status);
            // If no row has this id, the update changes nothing and does not fail. The new state
            // decides where the row appears: 0 in getWaitingOrders, 1, 3 or 5 in getAllOrders, 8
            // in deleteRobbedOrdes.
            sqLiteDatabase.update("tab_note", values, "id = " + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrderRobbedDriver(long id, String robbedDriver) {
        try {
            ContentValues values = new ContentValues();
            values.put("robbeddriver", robbedDriver);
            // Replaces the stored value that getAllOrders, getOrdersByStatus, getOrder and
            // getWaitingOrders read back through setRobbedDriverInfo.
            sqLiteDatabase.update("tab_note", values, "id = " + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrderTel(long id, String tel) {
        try {
            ContentValues values = new ContentValues();
            values.put("tel", tel);
            // Only the tel column of tab_note changes; complaint rows keep the tel they were
            // inserted with.
            sqLiteDatabase.update("tab_note", values, "id = " + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addComplain(long orderId, String tel, String content) {
        try {
            Log.i(TAG, "addComplain orderId:" + orderId + ",tel:" + tel + ",content:" + content);
            ContentValues values = new ContentValues();
            values.put("order_id", orderId);
            values.put("tel", tel);
            values.put("content", content);
            // Nothing here stops a second complaint for the same order. Each call adds a row, and
            // isComplained counts them all. The result is the new row id, or -1 when the insert
            // fails.
            long result = sqLiteDatabase.insert("tab_complain", null, values);
            Log.i(TAG, "addComplain result:" + result);
        } catch (Exception e) {
            Log.i(TAG, "addComplain Exception:" + e.getMessage());
        }
    }

    /**
     * 判断是否对车主进行过投诉
     *
     * @param orderId 车主信息ID
     * @return true：已经投诉过该车主 false：没有投诉过该车主
     */
    public boolean isComplained(long orderId) {
        Cursor cursor = null;
        int count = 0;
        String[] columns = {"count(*) as sum"};
        String[] values = {orderId + ""};
        try {
            cursor = sqLiteDatabase.query("tab_complain", columns, "order_id = ?", values, null, null, null);
            // 指向查询到的第一条数据
            if (cursor.moveToFirst()) {
                // count(*) always yields exactly one row, so moveToFirst succeeds whenever the
                // query itself succeeds.
                count = cursor.getInt(cursor.getColumnIndex("sum"));
                Log.i(TAG, "isComplained count:" + count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // 数大于0，则已经投诉过该车主，否则未曾投诉过该车主
        return (count > 0) ? true : false;
    }

    /**
     * 删除过时的车主数据
     *
     * @param time 指定时间，删除小于该时间的车主数据
     */
    public void deleteTimeoutOrdes(String time) {
        try {
            // The time value is bound as text, so the comparison follows the time column's
            // affinity. Every state and every account is affected. Unlike deleteOrder, the
            // matching complaints in tab_complain are left in place.
            sqLiteDatabase.delete("tab_note", "time<?", new String[]{String.valueOf(time)});
        } catch (Exception e) {
            Log.e(TAG, "deleteTimeoutOrdes：" + e.getMessage());
        }
    }

    public ArrayList<Order> getWaitingOrders() {
        ArrayList<Order> orders = new ArrayList<Order>();
        Cursor cursor = null;
        try {
            // State 0 rows are read with no account filter and no ordering, so every waiting order
            // comes back in the order SQLite returns it.
            String selection = "state=0";
            cursor = sqLiteDatabase.query("tab_note", null, selection, null, null, null, null);
            while (cursor.moveToNext()) {
                Order order = new Order();
                order.setId(cursor.getLong(cursor.getColumnIndex("id")));
                order.setSrc(cursor.getString(cursor.getColumnIndex("src")));
                order.setDes(cursor.getString(cursor.getColumnIndex("des")));
                order.setType(cursor.getInt(cursor.getColumnIndex("type")));
                order.setTime(cursor.getString(cursor.getColumnIndex("time")));
                order.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                order.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
                order.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                order.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                order.setRobbedDriverInfo(cursor.getString(cursor.getColumnIndex("robbeddriver")));
                order.setSupportMsg(cursor.getInt(cursor.getColumnIndex("supportmsg")));
                order.getPassenger().setCall_car_count(cursor.getInt(cursor.getColumnIndex("callcarcount")));
                order.getPassenger().setComplain_count(cursor.getInt(cursor.getColumnIndex("complaincount")));
                order.getPassenger().setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
                order.getPassenger().setLng(cursor.getFloat(cursor.getColumnIndex("lng")));
                order.setAlreadyPlayed(cursor.getInt(cursor.getColumnIndex("alreadyplayed")) == 1);
                orders.add(order);
                // These lines log once for every row read.
                Log.e(TAG, "getWaitingOrders：url:" + order.getUrl());
                Log.e(TAG, "getWaitingOrders：alreadyplayed:" + order.isAlreadyPlayed());
                Log.e(TAG, "getWaitingOrders：SupportMsg:" + order.getSupportMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return orders;
    }


    public void updateOrderData(long id, byte[] data) {
        try {
            ContentValues values = new ContentValues();
            // The array goes into the data column as a blob, which the readers load back with
            // getBlob.
            values.put("data", data);
            sqLiteDatabase.update("tab_note", values, "id = " + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four passenger columns are overwritten together, so a caller wanting to change one must
     * still pass the current values of the others.
     */
    public void updateOrderPassengerInfo(long id, int callCarCount, int complainCount, float lat, float lng) {
        try {
            ContentValues values = new ContentValues();
            values.put("callcarcount", callCarCount);
            values.put("complaincount", complainCount);
            values.put("lat", lat);
            values.put("lng", lng);
            sqLiteDatabase.update("tab_note", values, "id = " + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrderAlreadyPlayed(long id, boolean alreadyPlayed) {
        try {
            Log.e(TAG, "updateOrderAlreadyPlayed：alreadyPlayed:" + alreadyPlayed);
            ContentValues values = new ContentValues();
            // Stored as 1 or 0 to match how addOrder writes the flag and the readers decode it.
            values.put("alreadyplayed", alreadyPlayed ? 1 : 0);
            sqLiteDatabase.update("tab_note", values, "id = " + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrderAccount(long id, String account) {
        try {
            Log.e(TAG, "updateOrderAccount：account:" + account);
            ContentValues values = new ContentValues();
            // Once this is set, the row is visible only to queries for that account. Passing null
            // stores NULL, and the row again matches every account.
            values.put("account", account);
            sqLiteDatabase.update("tab_note", values, "id = " + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
