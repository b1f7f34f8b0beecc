package com.evdenor.api.base.common;

import android.content.Context;
import android.dsp.proxy.BlueToothManager;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

public class BluetoothManagerImpl extends BaseManagerImpl {
    private BlueToothManager mBlueToothManager;

    public BluetoothManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() {
        if (mDspManager != null) {
            mBlueToothManager = mDspManager.getBlueToothManager();
        }
    }

    public BlueToothManager getManagerInstance() {
        return mBlueToothManager;
    }
}
