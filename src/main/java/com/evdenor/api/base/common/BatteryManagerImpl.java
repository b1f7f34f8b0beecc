/*
 * Reads the battery percentage once per request by listening for the system battery-changed
 * broadcast. getBatteryLife registers a receiver if none is active and stores the listener. The
 * receiver passes the level to that listener and unregisters itself, so each later call registers
 * it again. initManager does no setup.
 */
package com.evdenor.api.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

/**
 * 电池管理类的实现
 *
 */
public class BatteryManagerImpl extends BaseManagerImpl implements BatteryManager {

    private static final String ACTION_COMMON_BATTERY_LOW_LEVEL = "com.evdenor.action.common_battery_low_level";

    // 接受电量百分比的广播类
    private BatteryLevelReceiver mBatteryLevelReceiver = null;
    // 获取电量百分比监听器
    private BatteryListener.GetBatteryLevelListener mGetBatteryLevelListener = null;

    public BatteryManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {

    }

    @Override
    public void getBatteryLife(BatteryListener.GetBatteryLevelListener listener) throws SDKException {
        // 如果mBatteryLevelReceiver为null，初始化当前对象，并注册广播接收器
        if (mBatteryLevelReceiver == null) {
            mBatteryLevelReceiver = new BatteryLevelReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering normally delivers the
            // last battery state at once rather than waiting for the next change.
            mContext.registerReceiver(mBatteryLevelReceiver, intentFilter);
        }
        //赋值测量电量监听器
        mGetBatteryLevelListener = listener;
    }

    /**
     * @ClassName BatteryLevelReceiver
     * @Description 电池电量监听器
     */
    private class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level extra reads as 0.
            int level = intent.getIntExtra("level", 0);
            mGetBatteryLevelListener.onCallBack(level);
            if (mBatteryLevelReceiver != null) {
                mContext.unregisterReceiver(mBatteryLevelReceiver);
                // Clearing the field lets the next getBatteryLife call register a fresh receiver.
                mBatteryLevelReceiver = null;
            }
        }
    }

}
