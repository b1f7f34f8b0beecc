// Stand-in for a radio vendor auto SDK's LED service client; keeps each light's state.
package com.meige.autosdk.led;

import android.content.Context;
import android.util.SparseBooleanArray;

public class LedServiceManager {
    private static final LedServiceManager sInstance = new LedServiceManager();
    private final SparseBooleanArray mFlashing = new SparseBooleanArray();

    public static LedServiceManager getInstance() {
        return sInstance;
    }

    public void setCustomFlashing(Context context, int ledId, boolean on) {
        mFlashing.put(ledId, on);
    }
}
