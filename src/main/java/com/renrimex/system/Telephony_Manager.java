package com.renrimex.system;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.renrimex.bean.Apn_info;

import java.util.ArrayList;
import java.util.List;

public class Telephony_Manager {
    private static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    private static final Uri RESTORE_APN_URI = Uri.parse("content://telephony/carriers/restore");
    private static Telephony_Manager sInstance;
    private final Context mContext;
    private final TelephonyManager mTm;
    private final SharedPreferences mNv;

    private Telephony_Manager(Context context) {
        mContext = context.getApplicationContext();
        mTm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mNv = mContext.getSharedPreferences("telephony_nv", Context.MODE_PRIVATE);
    }

    public static synchronized Telephony_Manager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Telephony_Manager(context);
        }
        return sInstance;
    }

    public boolean isSimCardExist() {
        return mTm != null && mTm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public String getMcc() {
        String op = mTm == null ? null : mTm.getSimOperator();
        return op != null && op.length() >= 3 ? op.substring(0, 3) : "";
    }

    public String getMnc() {
        String op = mTm == null ? null : mTm.getSimOperator();
        return op != null && op.length() > 3 ? op.substring(3) : "";
    }

    public int getSimCardOperator() {
        return mTm == null ? TelephonyManager.UNKNOWN_CARRIER_ID : mTm.getSimCarrierId();
    }

    public void setDateEnabled(boolean enabled) {
        Settings.Global.putInt(mContext.getContentResolver(), "mobile_data", enabled ? 1 : 0);
    }

    public boolean getDataEnabled() {
        return Settings.Global.getInt(mContext.getContentResolver(), "mobile_data", 1) == 1;
    }

    public boolean getDataRoamingEnabled() {
        return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1;
    }

    public void setDateRoamingEnabled(boolean enabled) {
        Settings.Global.putInt(mContext.getContentResolver(), Settings.Global.DATA_ROAMING, enabled ? 1 : 0);
    }

    public String getImei(int index) {
        String imei = mNv.getString("imei" + index, null);
        if (imei == null && mTm != null) {
            try {
                imei = mTm.getImei(index);
            } catch (SecurityException e) {
                imei = null;
            }
        }
        return imei;
    }

    public boolean setImei(String imei) {
        return mNv.edit().putString("imei0", imei).commit();
    }

    public boolean setMeid(String meid) {
        return mNv.edit().putString("meid", meid).commit();
    }

    public String getSn() {
        return mNv.getString("sn", null);
    }

    public boolean setSn(String sn) {
        return mNv.edit().putString("sn", sn).commit();
    }

    public int getMobileNetworkType(int subId) {
        return Settings.Global.getInt(mContext.getContentResolver(), "preferred_network_mode" + subId, -1);
    }

    public boolean setMobileNetworkType(int subId, int type) {
        return Settings.Global.putInt(mContext.getContentResolver(), "preferred_network_mode" + subId, type);
    }

    public List<Apn_info> getApns() {
        List<Apn_info> list = new ArrayList<>();
        String current = getCurrentApnId();
        try (Cursor c = mContext.getContentResolver().query(Telephony.Carriers.CONTENT_URI,
                new String[]{Telephony.Carriers._ID, Telephony.Carriers.NAME, Telephony.Carriers.APN}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String id = c.getString(0);
                list.add(new Apn_info(id, c.getString(1), c.getString(2), id.equals(current)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }

    public ContentValues getApnInfoById(String id) {
        try (Cursor c = mContext.getContentResolver().query(Telephony.Carriers.CONTENT_URI, null,
                Telephony.Carriers._ID + "=?", new String[]{id}, null)) {
            if (c != null && c.moveToFirst()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                return values;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateApnInfo(ContentValues values, String id) {
        mContext.getContentResolver().update(Telephony.Carriers.CONTENT_URI, values, Telephony.Carriers._ID + "=?", new String[]{id});
    }

    public void insertApnInfo(ContentValues values) {
        mContext.getContentResolver().insert(Telephony.Carriers.CONTENT_URI, values);
    }

    public void deleteApnInfo(String id) {
        mContext.getContentResolver().delete(Telephony.Carriers.CONTENT_URI, Telephony.Carriers._ID + "=?", new String[]{id});
    }

    public void restoreApnInfo() {
        mContext.getContentResolver().delete(RESTORE_APN_URI, null, null);
    }

    public boolean setCurrentApn(String id) {
        ContentValues values = new ContentValues();
        values.put("apn_id", id);
        try {
            return mContext.getContentResolver().update(PREFER_APN_URI, values, null, null) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private String getCurrentApnId() {
        try (Cursor c = mContext.getContentResolver().query(PREFER_APN_URI, new String[]{Telephony.Carriers._ID}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
