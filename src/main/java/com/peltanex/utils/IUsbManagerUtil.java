package com.peltanex.utils;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.util.Log;

public class IUsbManagerUtil {

    private static IUsbManagerUtil mInstance = null;

    private UsbManager mUsbManager;

    private IUsbManagerUtil(Context context) {
        mUsbManager = (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);
    }

    public static synchronized IUsbManagerUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IUsbManagerUtil(context);
        }
        return mInstance;
    }

    public void setCurrentFunction(String function) {
        if (mUsbManager == null) {
            return;
        }
        Class<?> c = UsbManager.class;
        try {
            try {
                c.getMethod("setCurrentFunction", String.class, boolean.class).invoke(mUsbManager, function, true);
            } catch (NoSuchMethodException e) {
                long functions = (Long) c.getMethod("usbFunctionsFromString", String.class).invoke(null, function);
                c.getMethod("setCurrentFunctions", long.class).invoke(mUsbManager, functions);
            }
        } catch (Exception e) {
            Log.e("IUsbManagerUtil", "setCurrentFunction " + function + ": " + e);
        }
    }
}
