// Stand-in for a body-camera vendor's API entry point; builds the device manager over the bound service.
package com.yy.manager;

import android.content.Context;

import com.bramelio.devicemanager.DeviceManager;
import com.yy.apiservice.LovUtility;

public class P2ApiManager {
    private static P2ApiManager sInstance;
    private final DeviceManager mDeviceManager;

    private P2ApiManager(Context context) {
        mDeviceManager = new DeviceManager(context, new LovUtility(context));
    }

    public static synchronized P2ApiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new P2ApiManager(context);
        }
        return sInstance;
    }

    public DeviceManager getDeviceManager() {
        return mDeviceManager;
    }
}
