/*
 * Reads and writes settings rows through a ContentResolver against the provider at CONTENT_URI,
 * where each row holds a tag, a name and a string value. Every typed getter and setter funnels
 * into getString or putString, and each overload without a tag uses "common". Ints are stored as
 * decimal text and booleans as "1" or "0". Only SQLException is caught: reads then yield the
 * default or an empty result and writes return false, while other exceptions thrown by the
 * provider reach the caller.
 */
package android.dahua.dhsettings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.lamy.utils.LamyLog;
import android.net.Uri;

import java.util.HashMap;

public class DHSettings {
    public static final String TAG = "DHSettings";

    private static final String AUTHORITY = "DHSettings";
    private static final String DEFAULT_TAG = "common";

    private static final String ITEM_TAG   = "tag";
    private static final String ITEM_NAME  = "name";
    private static final String ITEM_VALUE = "value";

    /**
     * The placeholders are bound in order, so the selection arguments must be given as tag, then
     * name.
     */
    private static final String item_selection = ITEM_TAG + "=? And " + ITEM_NAME + "=?";
    private static final String map_selection  = ITEM_TAG + "=?";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TAG);
    private static final String[] item_projection = { ITEM_VALUE };
    private static final String[] map_projection  = { ITEM_NAME, ITEM_VALUE };

    public static boolean getBoolean(ContentResolver context, String name, boolean def) {
        return getBoolean(context, DEFAULT_TAG, name, def);
    }

    /**
     * A missing row arrives here as "" rather than null, so it takes the parse path and returns
     * def through NumberFormatException; the null check covers a row whose value column is null.
     * For example, "2" gives true, "0" and "-3" give false, and "on" gives def.
     */
    public static boolean getBoolean(ContentResolver context, String tag, String name, boolean def) {
        String v = getString(context, tag, name);
        if (v == null)
            return def;

        int i = 0;
        try {
            i = Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }

        return (i > 0);
    }

    public static int getInt(ContentResolver context, String name, int def) {
        return getInt(context, DEFAULT_TAG, name, def);
    }

    /**
     * Falls back the same way as getBoolean: an absent row gives "" and so def, "42" gives 42, and
     * "4.2" or "99999999999" (outside int range) gives def.
     */
    public static int getInt(ContentResolver context, String tag, String name, int def) {
        int ret;
        String v = getString(context, tag, name);
        try {
            ret = (v != null) ? Integer.parseInt(v) : def;
        } catch (NumberFormatException e) {
            ret = def;
        }

        return ret;
    }

    public static String getString(ContentResolver context, String name) {
        return getString(context, DEFAULT_TAG, name);
    }

    /**
     * Only the first matching row is read. No sort order is passed, so if several rows share a tag
     * and name, the provider decides which one is returned. The finally block closes the cursor on
     * every path.
     */
    public static String getString(ContentResolver context, String tag, String name) {
        String ret = "";
        Cursor cursor = null;
        try {
            cursor = context.query(CONTENT_URI, item_projection, item_selection, new String[] {
                    tag, name
                    }, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getString(0);
            }
        } catch (SQLException e) {
            LamyLog.e(TAG, e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }

        return ret;
    }

    /**
     * A later row with a repeated name overwrites the earlier one in the map. A null cursor or a
     * SQLException yields an empty map, so an empty result cannot be told apart from a failure.
     */
    public static HashMap<String, String> getTagValues(ContentResolver context, String tag) {
        HashMap<String, String> map = new HashMap<String, String>();

        Cursor cursor = null;
        try {
            cursor = context.query(CONTENT_URI, map_projection, map_selection, new String[] {
                    tag
                    }, null, null);
            while (cursor != null && cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (SQLException e) {
            LamyLog.e(TAG, e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }

        return map;
    }

    /**
     * items must be non-null. Each key becomes one ContentValues carrying the same tag, and all
     * are sent in one bulkInsert call; an empty map sends a zero-length array. true means only
     * that no SQLException was raised, because the inserted count is not consulted.
     */
    public static boolean putTagValues(ContentResolver context, String tag, HashMap<String, String> items) {

        try {
            ContentValues[] values = new ContentValues[items.keySet().size()];
            int i = 0;
            for(String key : items.keySet()) {
                values[i] = new ContentValues();
                values[i].put(ITEM_TAG,   tag);
                values[i].put(ITEM_NAME, key);
                values[i].put(ITEM_VALUE,   items.get(key));
                i++;
            }
            context.bulkInsert(CONTENT_URI, values);
        } catch (SQLException e) {
            LamyLog.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    public static boolean putBoolean(ContentResolver context, String name, boolean val) {
        return putBoolean(context, DEFAULT_TAG, name, val);
    }

    /**
     * Writes 1 or 0 through putInt, which matches getBoolean's reading of positive values as true,
     * so the value round-trips.
     */
    public static boolean putBoolean(ContentResolver context, String tag, String name, boolean val) {
        return putInt(context, tag, name, val ? 1:0);
    }

    public static boolean putInt(ContentResolver context, String name, int val) {
        return putInt(context, DEFAULT_TAG, name, val);
    }

    public static boolean putInt(ContentResolver context, String tag, String name, int val) {
        return putString(context, tag, name, Integer.toString(val));
    }

    public static boolean putString(ContentResolver context, String name, String val) {
        return putString(context, DEFAULT_TAG, name, val);
    }

    /**
     * The provider's insert decides whether an existing row with the same tag and name is replaced
     * or duplicated; this method only supplies the three columns.
     */
    public static boolean putString(ContentResolver context, String tag, String name, String val) {
        try {
            ContentValues values = new ContentValues();
            values.put(ITEM_TAG,   tag);
            values.put(ITEM_NAME, name);
            values.put(ITEM_VALUE,   val);

            context.insert(CONTENT_URI, values);
        } catch (SQLException e) {
            LamyLog.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    /**
     * Builds a path beneath CONTENT_URI rather than running a query; for example, key
     * "flash_light_level" gives the last segment common_flash_light_level. The getters and setters
     * here never use these URIs.
     */
    public static Uri getUriForItem(String key) {
        return Uri.withAppendedPath(CONTENT_URI, "common_" + key);
    }

    public static Uri getUriForItem(String tag, String key) {
        return Uri.withAppendedPath(CONTENT_URI, tag + "_" + key);
    }

    /**
     * The TAG_ prefix keeps a whole-tag path such as TAG_Video distinct from item paths, which
     * start with the tag itself, as in Video_x.
     */
    public static Uri getUriForTag(String tag) {
        return Uri.withAppendedPath(CONTENT_URI, "TAG_" + tag);
    }
}
