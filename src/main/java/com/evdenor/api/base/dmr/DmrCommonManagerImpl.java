/*
 * Reads and sets the DMR power level through the inherited mDmrManager. Setting works
 * asynchronously: the call registers a receiver for the reply action, stores the caller's listener
 * and then sends the request. The reply broadcast passes the result and level to that listener and
 * unregisters the receiver.
 */
package com.evdenor.api.base.dmr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

/**
 * Class for Dmr Common Control
 */
public class DmrCommonManagerImpl extends BaseManagerImpl implements DmrCommonManager {

    private SetDmrPowerLevelReceiver mSetDmrPowerLevelReceiver = null;
    private DmrCommonListener.SetDmrPowerLevelListener mSetDmrPowerLevelListener = null;

    public DmrCommonManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        initDmrManager();
    }

    @Override
    public int getDmrPowerLevel() throws SDKException {
        // Any exception from the platform is printed and rethrown as an SDKException carrying its
        // message.
        try {
            return mDmrManager.getDmrPowerLevel();
        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("getDmrPowerLevel exception, " + e.getMessage());
        }
    }

    @Override
    public void setDmrPowerLevel(int value, DmrCommonListener.SetDmrPowerLevelListener listener) throws SDKException {
        // The receiver is registered before the request is sent, so a reply broadcast cannot
        // arrive before anything is listening for it.
        if (mSetDmrPowerLevelReceiver == null) {
            mSetDmrPowerLevelReceiver = new SetDmrPowerLevelReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evdenor.action.dmr.set_power_level_reply");
            mContext.registerReceiver(mSetDmrPowerLevelReceiver, intentFilter);
        }
        // If a second call comes before a reply, it replaces the listener, so only the latest
        // caller is notified.
        mSetDmrPowerLevelListener = listener;

        mDmrManager.setDmrPowerLevel(value);
    }

    private class SetDmrPowerLevelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mSetDmrPowerLevelListener != null) {
                // -1 stands in for either extra when it is missing.
                int result = intent.getIntExtra("result", -1);
                int value = intent.getIntExtra("power_level", -1);
                mSetDmrPowerLevelListener.onCallback(result, value);
                // The receiver is one-shot, and the next setDmrPowerLevel registers a new one; if
                // no listener is stored, the receiver stays registered.
                if (mSetDmrPowerLevelReceiver != null) {
                    mContext.unregisterReceiver(mSetDmrPowerLevelReceiver);
                    mSetDmrPowerLevelReceiver = null;
                }
            }
        }
    }
}
