// Stand-in for a body-camera vendor's device manager; keeps the light and USB states.
package com.rinlink.huadean;

import android.content.Context;

public class HdaDeviceManager {
    private int mIrcut, mInfrared, mLaser, mUsbMode;

    public HdaDeviceManager(Context context) {
    }

    public void setIrcut(int on) {
        mIrcut = on;
    }

    public void setinfraredLight(int level) {
        mInfrared = level;
    }

    public void setlaserLight(int on) {
        mLaser = on;
    }

    public void changeUsbMode(int mode) {
        mUsbMode = mode;
    }
}
