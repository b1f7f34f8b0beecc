package com.jaltatix.util;

import android.content.Context;
import android.net.TrafficStats;

public class TrafficUtil {

    public static long getNetworkRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    public static long getNetworkTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    public static int getUid(Context context) {
        return context.getApplicationInfo().uid;
    }
}
