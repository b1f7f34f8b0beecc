/*
 * Process-wide helper for the device's USB modes. It turns adb on or off through the global
 * settings and saves that choice in the user parameters, and it reads the current USB state and
 * configuration from system properties. It switches the USB function by passing names to
 * IUsbManagerUtil. It also enables or disables mass storage through StorageManager methods that it
 * finds by reflection. The mass storage switch runs on a new thread: enabling first stops the
 * registered accessory link, and disabling switches the function back to accessory.
 */
package com.peltanex.utils;

import android.content.Context;
import android.os.storage.StorageManager;
import android.provider.Settings;

import com.renrimex.ParameterManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UsbManagerUtil {

    private static volatile UsbManagerUtil mInstance = null;

    private Context mContext;

    private StorageManager mStorageManager;
    private Class mStorageManagerClass;
    private Method mEnableUsbMassStorage;
    private Method mDisableUsbMassStorage;

    private AccessoryMsgUtil setAccessoryMsg;

    private UsbManagerUtil(Context context) {
        mContext = context.getApplicationContext();
        // The reflective methods are looked up once; if they are missing, both stay null and
        // setMassStorageEnable then does nothing.
        mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        if (mStorageManager != null) {
            mStorageManagerClass = mStorageManager.getClass();
            if (mStorageManagerClass != null) {
                try {
                    mEnableUsbMassStorage = mStorageManagerClass.getMethod("enableUsbMassStorage");
                    mDisableUsbMassStorage = mStorageManagerClass.getMethod("disableUsbMassStorage");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Double-checked singleton; only the first caller's context is used.
     */
    public static UsbManagerUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UsbManagerUtil.class) {
                if (mInstance == null) {
                    mInstance = new UsbManagerUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Adb Enable or Disable.
     *
     * @param enable Enable adb function or not.
     */
    public void setDebugModeEnable(boolean enable) {
        // Writes 1 or 0 to the global adb setting, then stores the same flag in the user
        // parameters and saves them.
        Settings.Global.putInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, enable ? 1 : 0);
        ParameterManager.UserParam.getInstance(mContext).setDebugModeEnable(enable);
        ParameterManager.UserParam.getInstance(mContext).userParamSave();
    }

    public boolean isDebugModeEnable() {
        // Reports the saved user parameter, not the live global setting.
        return ParameterManager.UserParam.getInstance(mContext).isDebugModeEnable();
    }

    /**
     * Get current USB function state.
     */
    public String getCurrentState() {
        return SystemPropertiesUtil.get(SystemPropertiesUtil.USB_STATE_PROPERTY);
    }

    /**
     * Get current USB settings.
     */
    public String getCurrentSettings() {
        return SystemPropertiesUtil.get(SystemPropertiesUtil.USB_CONFIG_PROPERTY);
    }

    /**
     * Set current function to accessory.
     */
    public void setAccessoryEnabled() {
        // The function is chosen by a name string; accessory, mass_storage and none are the names
        // used in this class.
        IUsbManagerUtil.getInstance(mContext).setCurrentFunction("accessory");
    }

    /**
     * Enable adb function.
     */
    public void setAdbEnabled() {
        setDebugModeEnable(true);
    }

    /**
     * Set current function to mass storage.
     */
    public void setMassStorageEnabled() {
        IUsbManagerUtil.getInstance(mContext).setCurrentFunction("mass_storage");
    }

    /**
     * Set current function to none.
     */
    public void setUsbFunctionNone() {
        IUsbManagerUtil.getInstance(mContext).setCurrentFunction("none");
    }

    /**
     * Registered by the caller so that enabling mass storage can close the accessory link first.
     */
    public void setAccessoryMsg(AccessoryMsgUtil util) {
        setAccessoryMsg = util;
    }

    /**
     * Set current storage function.
     *
     * @param enable Enable mass storage function or not.
     */
    public void setMassStorageEnable(final boolean enable) {
        // Each call starts its own thread, so two calls made close together may run in either
        // order.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (enable) {
                    if (mEnableUsbMassStorage != null) {
                        try {
                            if (setAccessoryMsg != null) {
                                // The accessory streams are closed before the USB function moves
                                // away from accessory.
                                setAccessoryMsg.stop();
                            }

                            mEnableUsbMassStorage.invoke(mStorageManager);
                            // Storage is enabled first, then the USB function is switched; an
                            // exception from invoke skips the switch.
                            setMassStorageEnabled();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (mDisableUsbMassStorage != null) {
                        try {
                            mDisableUsbMassStorage.invoke(mStorageManager);
                            // This only switches the function back; reopening the accessory link
                            // is left to AccessoryMsgUtil.start.
                            setAccessoryEnabled();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }
}
