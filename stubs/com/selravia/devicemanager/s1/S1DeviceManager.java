// Stand-in for a body-camera vendor's device manager; keeps the light, USB-disk, ADB and clock settings.
package com.selravia.devicemanager.s1;

import android.util.SparseIntArray;

public class S1DeviceManager {
    private static final S1DeviceManager sInstance = new S1DeviceManager();
    private final SparseIntArray mLeds = new SparseIntArray();
    private boolean mWarningLight, mUdisk, mAdbConfirmSkipped;
    private long mTimeOffset;

    public static S1DeviceManager getInstance() {
        return sInstance;
    }

    public void setLed(int led, int onMs, int offMs) {
        mLeds.put(led, onMs);
    }

    public void setWarningLightEnabled(boolean enabled) {
        mWarningLight = enabled;
    }

    public void setTime(long millis) {
        mTimeOffset = millis - System.currentTimeMillis();
    }

    public void openOrCloseUisk(boolean open) {
        mUdisk = open;
    }

    public void skipAdbConfirm(boolean skip) {
        mAdbConfirmSkipped = skip;
    }

    public boolean isAdbConfirmSkiped() {
        return mAdbConfirmSkipped;
    }
}
