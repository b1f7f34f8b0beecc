/*
 * Holds one process-wide DeviceManager, built together with the LovUtility that binds its service.
 * release tears both down and clears the shared instance, so a later call builds a new one.
 */
package com.service.lg;

import android.content.Context;

public class ApiManager {

    private static final String TAG = "P2ApiManager";

    private DeviceManager mDeviceManager;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile ApiManager instance;

    /**
     * Only the Context of the call that builds the instance is used; Contexts passed on later
     * calls are ignored.
     */
    public static ApiManager getInstance(Context c) {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager(c);
                }
            }
        }
        return instance;
    }

    private ApiManager(Context c) {
        LovUtility mLovUtility = new LovUtility(c);
        mDeviceManager = new DeviceManager(c, mLovUtility);
    }

    public void release() {
        if (mDeviceManager != null) {
            mDeviceManager.release();
            mDeviceManager = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    public DeviceManager getDeviceManager() {
        return mDeviceManager;
    }

}
