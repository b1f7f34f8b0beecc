// Stand-in for a radio vendor device SDK's broadcast helper; registers receivers on the application context.
package com.dream.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class LocalBroadcastManager {
    private static LocalBroadcastManager sInstance;
    private final Context mContext;

    private LocalBroadcastManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager(context);
        }
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mContext.registerReceiver(receiver, filter);
    }
}
