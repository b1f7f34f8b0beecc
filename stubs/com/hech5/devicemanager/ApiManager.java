// Stand-in for a body-camera vendor's device API entry point.
package com.hech5.devicemanager;

import android.content.Context;

public class ApiManager {
    private static ApiManager sInstance;
    private final DeviceManager mDeviceManager = new DeviceManager();

    public static synchronized ApiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApiManager();
        }
        return sInstance;
    }

    public DeviceManager getDeviceManager() {
        return mDeviceManager;
    }
}
