// Stand-in for a radio vendor auto SDK's LED service client; keeps each light's state.
package com.dream.autosdk.led;

import android.content.Context;
import android.util.SparseBooleanArray;

public class LedServiceManager {
    private static final LedServiceManager sInstance = new LedServiceManager();
    private final SparseBooleanArray mFlashing = new SparseBooleanArray();
    private boolean mFlashLight, mInfrared, mInfraredCut;

    public static LedServiceManager getInstance() {
        return sInstance;
    }

    public void setCustomFlashing(Context context, int ledId, boolean on) {
        mFlashing.put(ledId, on);
    }

    public void setFlashLight(Context context, boolean on) {
        mFlashLight = on;
    }

    public void setInfraredLight(Context context, boolean on) {
        mInfrared = on;
    }

    public void setInfraredLightCut(Context context, boolean on) {
        mInfraredCut = on;
    }
}
