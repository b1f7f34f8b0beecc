/*
 * Reaches the hidden android.os.SystemProperties class through reflection and resolves its static
 * set and get methods once, in the static initializer. If the class or a method cannot be found,
 * the handle stays null and the matching wrapper does nothing: set ignores the call and get
 * returns an empty string. Reflection failures are printed, not thrown.
 */
package com.peltanex.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * System Properties.
 */
public class SystemPropertiesUtil {

    public static final String USB_STATE_PROPERTY = "sys.usb.state";
    public static final String USB_CONFIG_PROPERTY = "sys.usb.config";
    public static final String USB_PERSISTENT_CONFIG_PROPERTY = "persist.sys.usb.config";

    private static final String CLASS_SYSTEM_PROPERTY = "android.os.SystemProperties";

    /**
     * Null when the lookup failed; every later call checks these handles before using them.
     */
    private static Class mSystemProperties;
    private static Method mSet;
    private static Method mGet;

    static {
        try {
            mSystemProperties = Class.forName(CLASS_SYSTEM_PROPERTY);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (mSystemProperties != null) {
            try {
                mSet = mSystemProperties.getMethod("set", String.class, String.class);
                if (mSet != null) {
                    mSet.setAccessible(true);
                }

                mGet = mSystemProperties.getMethod("get", String.class);
                if (mGet != null) {
                    mGet.setAccessible(true);
                }

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public static void set(String key, String val) {
        if (mSet != null) {
            try {
                // The target methods are static, so the receiver passed to invoke is null.
                mSet.invoke(null, key, val);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static String get(String key) {
        // Starts as an empty string, so callers get an empty string, not null, when the lookup or
        // the call fails.
        String ret = "";
        if (mGet != null) {
            try {
                ret = (String) mGet.invoke(null, key);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}
