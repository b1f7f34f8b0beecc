/*
 * Keeps a fixed set of device options as Settings.System entries through one shared
 * ContentResolver. Each option pairs a key constant with a default that is returned while the
 * entry is absent. Callers get the singleton from getInstance and then use get/set pairs that
 * delegate to SettingsUtil and return its success flag. The two remind options also have index
 * forms that translate between a stored value and a position in remindIntervalTime or
 * remindCounter. resetByBwc writes every default back in sequence. All instance methods
 * synchronize on the singleton, so a reset never interleaves with another accessor call made
 * through this object.
 */
package com.renrimex.user;

import android.content.ContentResolver;
import android.content.Context;

import com.renrimex.utils.SettingsUtil;

public class PCTools {

    private final static String KEY_MDM_SHOW_UI = "MdmShowUi";
    private final static String KEY_MDM_SERVER_IP = "MdmServerIp";
    private final static String KEY_MDM_SERVER_PORT = "MdmServerPort";

    private final static String KEY_WIRELESS_UPGRADE_REMIND_INTERVAL_TIME = "RemindIntervalTime";    /* minute */
    private final static String KEY_WIRELESS_UPGRADE_REMIND_COUNTER = "RemindCounter";

    private final static String KEY_DEM_SHOW_UI = "DemShowUi";
    private final static String KEY_DEM_SERVER_IP = "DemServerIp";
    private final static String KEY_DEM_SERVER_PORT = "DemServerPort";
    private final static String KEY_DEM_WIRELESS_COLLECT_WAY = "DemCollectWay";
    private final static String KEY_DEM_WIRELESS_COLLECT_START_TIME = "DemCollectStartTime";    /* 00:00 ~ 23:59 */
    private final static String KEY_DEM_WIRELESS_COLLECT_STOP_TIME = "DemCollectStopTime";

    private final static String KEY_WIRELESS_DATA_ENCRYPT_ENABLE = "DataEncryptEn";
    private final static String KEY_WIRELESS_DATA_AUTO_ACQUISITION_ENABLE = "DataAutoAcquisitionEn";

    private final static String KEY_POC_TYPE = "PocType";

    private final static boolean DEFAULT_MDM_SHOW_UI = false;
    private final static String DEFAULT_MDM_SERVER_IP = "";
    private final static String DEFAULT_MDM_SERVER_PORT = "";

    /**
     * Equals remindIntervalTime[0], so an unset interval reads back as index 0.
     */
    private final static int DEFAULT_WIRELESS_UPGRADE_REMIND_INTERVAL_TIME = 3;    /* minute */
    /**
     * Equals the last entry of remindCounter, so an unset counter reads back as index 3.
     */
    private final static int DEFAULT_WIRELESS_UPGRADE_REMIND_COUNTER = Integer.MAX_VALUE;

    private final static boolean DEFAULT_DEM_SHOW_UI = false;
    private final static String DEFAULT_DEM_SERVER_IP = "";
    private final static String DEFAULT_DEM_SERVER_PORT = "";
    private final static int DEFAULT_DEM_COLLECT_WAY = 1;
    private final static String DEFAULT_DEM_COLLECT_START_TIME = "00:00";
    private final static String DEFAULT_DEM_COLLECT_STOP_TIME = "23:59";

    private final static boolean DEFAULT_WIRELESS_DATA_ENCRYPT_ENABLE = false;
    private final static boolean DEFAULT_WIRELESS_DATA_AUTO_ACQUISITION_ENABLE = true;

    /**
     * Allowed intervals in minutes, addressed by position in the index methods; for example, index
     * 7 is 1440 minutes, one day. The settings store the value, not the index, so reordering this
     * array changes only which index a stored value reports.
     */
    private static final int[] remindIntervalTime = {3, 5, 10, 30, 60, 360, 720, 1440, 2880, 10080};
    /**
     * Allowed counter choices; Integer.MAX_VALUE is stored as an ordinary int like the others.
     */
    private static final int[] remindCounter = {1, 5, 10, Integer.MAX_VALUE};

    private static final int DEFAULT_POC_TYPE = 0;

    /**
     * Volatile is required for the double-checked locking below, so that a thread never sees a
     * partly constructed instance.
     */
    private static volatile PCTools instance = null;
    private ContentResolver mResolver;

    /**
     * Only the resolver is kept, and every accessor reads and writes through it.
     */
    private PCTools(Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * The Context from the first call fixes the resolver; Contexts passed on later calls are
     * ignored.
     */
    public static PCTools getInstance(Context context) {
        // This outer check skips locking once the instance exists, and the inner check prevents a
        // second construction when two threads pass the outer check together.
        if (instance == null) {
            synchronized (PCTools.class) {
                if (instance == null) {
                    instance = new PCTools(context);
                }
            }
        }
        return instance;
    }

    public synchronized boolean setMdmShowUiEnable(boolean enable) {
        return SettingsUtil.putBoolean(mResolver, KEY_MDM_SHOW_UI, enable);
    }

    public synchronized boolean getMdmShowUiEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_MDM_SHOW_UI, DEFAULT_MDM_SHOW_UI);
    }

    public synchronized boolean setMdmServerIp(String ip) {
        return SettingsUtil.putString(mResolver, KEY_MDM_SERVER_IP, ip);
    }

    public synchronized String getMdmServerIp() {
        return SettingsUtil.getString(mResolver, KEY_MDM_SERVER_IP, DEFAULT_MDM_SERVER_IP);
    }

    public synchronized boolean setMdmServerPort(String port) {
        return SettingsUtil.putString(mResolver, KEY_MDM_SERVER_PORT, port);
    }

    public synchronized String getMdmServerPort() {
        return SettingsUtil.getString(mResolver, KEY_MDM_SERVER_PORT, DEFAULT_MDM_SERVER_PORT);
    }

    /**
     * Stores any int without checking it against remindIntervalTime; such a value, for example 7,
     * later reads back with index -1.
     */
    public synchronized boolean setWirelessUpgradeRemindIntervalTime(int time) {
        return SettingsUtil.putInt(mResolver, KEY_WIRELESS_UPGRADE_REMIND_INTERVAL_TIME, time);
    }

    /**
     * The bounds test runs before the array access, and && short-circuits, so an out-of-range
     * index returns false without writing. For example, index 10 is rejected, and index 2 stores
     * 10.
     */
    public synchronized boolean setWirelessUpgradeRemindIntervalTimeIndex(int index) {
        return (index < remindIntervalTime.length) && (index >= 0)
                && setWirelessUpgradeRemindIntervalTime(remindIntervalTime[index]);
    }

    public synchronized int getWirelessUpgradeRemindIntervalTime() {
        return SettingsUtil.getInt(
                mResolver, KEY_WIRELESS_UPGRADE_REMIND_INTERVAL_TIME, DEFAULT_WIRELESS_UPGRADE_REMIND_INTERVAL_TIME);
    }

    /**
     * A linear search returns the first matching position. A stored 30 gives 3, nothing stored
     * gives the default 3 and so index 0, and a value not in the array gives -1.
     */
    public synchronized int getWirelessUpgradeRemindIntervalTimeIndex() {
        final int ret = getWirelessUpgradeRemindIntervalTime();
        int index = -1;
        for (int i = 0; i < remindIntervalTime.length; i++) {
            if (remindIntervalTime[i] == ret) {
                index = i;
                break;
            }
        }
        return index;
    }

    public synchronized boolean setWirelessUpgradeRemindCounter(int count) {
        return SettingsUtil.putInt(mResolver, KEY_WIRELESS_UPGRADE_REMIND_COUNTER, count);
    }

    /**
     * Index 3 stores Integer.MAX_VALUE; index 4 or -1 returns false and writes nothing.
     */
    public synchronized boolean setWirelessUpgradeRemindCounterIndex(int index) {
        return (index < remindCounter.length) && (index >= 0)
                && setWirelessUpgradeRemindCounter(remindCounter[index]);
    }

    public synchronized int getWirelessUpgradeRemindCounter() {
        return SettingsUtil.getInt(mResolver, KEY_WIRELESS_UPGRADE_REMIND_COUNTER, DEFAULT_WIRELESS_UPGRADE_REMIND_COUNTER);
    }

    /**
     * Returns -1 when the stored count is not in remindCounter, for example after
     * setWirelessUpgradeRemindCounter(2).
     */
    public synchronized int getWirelessUpgradeRemindCounterIndex() {
        final int ret = getWirelessUpgradeRemindCounter();
        int index = -1;
        for (int i = 0; i < remindCounter.length; i++) {
            if (remindCounter[i] == ret) {
                index = i;
                break;
            }
        }
        return index;
    }

    public synchronized boolean setDemShowUiEnable(boolean enable) {
        return SettingsUtil.putBoolean(mResolver, KEY_DEM_SHOW_UI, enable);
    }

    public synchronized boolean getDemShowUiEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_DEM_SHOW_UI, DEFAULT_DEM_SHOW_UI);
    }

    public synchronized boolean setDemServerIp(String ip) {
        return SettingsUtil.putString(mResolver, KEY_DEM_SERVER_IP, ip);
    }

    public synchronized String getDemServerIp() {
        return SettingsUtil.getString(mResolver, KEY_DEM_SERVER_IP, DEFAULT_DEM_SERVER_IP);
    }

    public synchronized boolean setDemServerPort(String port) {
        return SettingsUtil.putString(mResolver, KEY_DEM_SERVER_PORT, port);
    }

    public synchronized String getDemServerPort() {
        return SettingsUtil.getString(mResolver, KEY_DEM_SERVER_PORT, DEFAULT_DEM_SERVER_PORT);
    }

    /**
     * No range check is made; any int is stored, and 1 is what reads back when unset.
     */
    public synchronized boolean setDemCollectWay(int way) {
        return SettingsUtil.putInt(mResolver, KEY_DEM_WIRELESS_COLLECT_WAY, way);
    }

    public synchronized int getDemCollectWay() {
        return SettingsUtil.getInt(mResolver, KEY_DEM_WIRELESS_COLLECT_WAY, DEFAULT_DEM_COLLECT_WAY);
    }

    /**
     * The string is stored as given, with no check of its format.
     */
    public synchronized boolean setDemCollectStartTime(String time) {
        return SettingsUtil.putString(mResolver, KEY_DEM_WIRELESS_COLLECT_START_TIME, time);
    }

    public synchronized String getDemCollectStartTime() {
        return SettingsUtil.getString(mResolver, KEY_DEM_WIRELESS_COLLECT_START_TIME, DEFAULT_DEM_COLLECT_START_TIME);
    }

    public synchronized boolean setDemCollectStopTime(String time) {
        return SettingsUtil.putString(mResolver, KEY_DEM_WIRELESS_COLLECT_STOP_TIME, time);

    }

    public synchronized String getDemCollectStopTime() {
        return SettingsUtil.getString(mResolver, KEY_DEM_WIRELESS_COLLECT_STOP_TIME, DEFAULT_DEM_COLLECT_STOP_TIME);
    }

    public synchronized boolean setWirelessDataEncryptionEnable(boolean enable) {
        return SettingsUtil.putBoolean(mResolver, KEY_WIRELESS_DATA_ENCRYPT_ENABLE, enable);
    }

    public synchronized boolean isWirelessDataEncryptionEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_WIRELESS_DATA_ENCRYPT_ENABLE, DEFAULT_WIRELESS_DATA_ENCRYPT_ENABLE);
    }

    public synchronized boolean setWirelessDataAutoAcquisitionEnable(boolean enable) {
        return SettingsUtil.putBoolean(mResolver, KEY_WIRELESS_DATA_AUTO_ACQUISITION_ENABLE, enable);
    }

    public synchronized boolean isWirelessDataAutoAcquisitionEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_WIRELESS_DATA_AUTO_ACQUISITION_ENABLE, DEFAULT_WIRELESS_DATA_AUTO_ACQUISITION_ENABLE);
    }

    /**
     * The int is stored as is; 0 is what reads back when unset.
     */
    public synchronized boolean setPocType(int type) {
        return SettingsUtil.putInt(mResolver, KEY_POC_TYPE, type);
    }

    public synchronized int getPocType() {
        return SettingsUtil.getInt(mResolver, KEY_POC_TYPE, DEFAULT_POC_TYPE);
    }

    /**
     * Writes the defaults in the order listed. && stops at the first failed write and returns
     * false, leaving earlier keys reset and later keys with their old values. The nested setters
     * re-enter the monitor already held here.
     */
    public synchronized boolean resetByBwc() {
        return setPocType(DEFAULT_POC_TYPE)
                && setMdmShowUiEnable(DEFAULT_MDM_SHOW_UI)
                && setMdmServerIp(DEFAULT_MDM_SERVER_IP)
                && setMdmServerPort(DEFAULT_MDM_SERVER_PORT)
                && setWirelessUpgradeRemindIntervalTime(DEFAULT_WIRELESS_UPGRADE_REMIND_INTERVAL_TIME)
                && setWirelessUpgradeRemindCounter(DEFAULT_WIRELESS_UPGRADE_REMIND_COUNTER)
                && setDemShowUiEnable(DEFAULT_DEM_SHOW_UI)
                && setDemServerIp(DEFAULT_DEM_SERVER_IP)
                && setDemServerPort(DEFAULT_DEM_SERVER_PORT)
                && setDemCollectWay(DEFAULT_DEM_COLLECT_WAY)
                && setDemCollectStartTime(DEFAULT_DEM_COLLECT_START_TIME)
                && setDemCollectStopTime(DEFAULT_DEM_COLLECT_STOP_TIME)
                && setWirelessDataEncryptionEnable(DEFAULT_WIRELESS_DATA_ENCRYPT_ENABLE)
                && setWirelessDataAutoAcquisitionEnable(DEFAULT_WIRELESS_DATA_AUTO_ACQUISITION_ENABLE);
    }
}
