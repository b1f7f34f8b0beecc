/*
 * Keeps a server IP and port as strings in Settings.System through a singleton holding one
 * ContentResolver, with an empty string returned while an entry is absent. resetByBwc writes the
 * empty defaults back to both keys.
 */
package com.renrimex.user;

import android.content.ContentResolver;
import android.content.Context;

import com.renrimex.utils.SettingsUtil;

public class SmartEye {

    private final static String KEY_SMARTEYE_SERVER_IP = "SmartEyeServerIP";
    private final static String KEY_SMARTEYE_SERVER_PORT = "SmartEyeServerPort";

    private final static String DEFAULT_SMARTEYE_SERVER_IP = "";
    private final static String DEFAULT_SMARTEYE_SERVER_PORT = "";

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile SmartEye instance = null;
    protected ContentResolver mResolver;

    private SmartEye(Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * Only the first caller's Context supplies the resolver; later arguments are ignored.
     */
    public static SmartEye getInstance(Context context) {
        if (instance == null) {
            synchronized (SmartEye.class) {
                if (instance == null) {
                    instance = new SmartEye(context);
                }
            }
        }
        return instance;
    }

    public synchronized boolean setServerIP(String ip) {
        return SettingsUtil.putString(mResolver, KEY_SMARTEYE_SERVER_IP, ip);
    }

    /**
     * An empty result means either that the key was never set or that it was reset, because both
     * read as "".
     */
    public synchronized String getServerIP() {
        return SettingsUtil.getString(mResolver, KEY_SMARTEYE_SERVER_IP, DEFAULT_SMARTEYE_SERVER_IP);
    }


    public synchronized boolean setServerPort(String port) {
        return SettingsUtil.putString(mResolver, KEY_SMARTEYE_SERVER_PORT, port);
    }

    public synchronized String getServerPort() {
        return SettingsUtil.getString(mResolver, KEY_SMARTEYE_SERVER_PORT, DEFAULT_SMARTEYE_SERVER_PORT);
    }

    /**
     * The IP is written first; if that write fails, && skips the port write and false is returned.
     */
    public synchronized boolean resetByBwc() {
        return setServerIP(DEFAULT_SMARTEYE_SERVER_IP)
                && setServerPort(DEFAULT_SMARTEYE_SERVER_PORT);
    }
}
