/*
 * Wraps Settings.System for the settings classes, storing booleans as the ints 1 and 0.
 */
package com.renrimex.utils;

import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsUtil {
    public static boolean putBoolean(ContentResolver cr, String key, boolean value) {

        return Settings.System.putInt(cr, key, value ? 1 : 0);
    }

    /**
     * Only a stored 1 reads as true, so a stored 2 reads as false. A missing or non-numeric entry
     * yields def.
     */
    public static boolean getBoolean(ContentResolver cr, String key, boolean def) {

        return Settings.System.getInt(cr, key, def ? 1 : 0) == 1;
    }

    public static boolean putString(ContentResolver cr, String key, String value) {

        return Settings.System.putString(cr, key, value);
    }

    /**
     * An absent key makes Settings.System return null, which is replaced by def; a stored empty
     * string is returned unchanged.
     */
    public static String getString(ContentResolver cr, String key, String def) {

        String ret = Settings.System.getString(cr, key);
        return ret == null ? def : ret;
    }

    public static boolean putInt(ContentResolver cr, String key, int value) {

        return Settings.System.putInt(cr, key, value);
    }

    public static int getInt(ContentResolver cr, String key, int def) {

        return Settings.System.getInt(cr, key, def);
    }
}
