// Stand-in for the device parameter SDK (LEDs, motor); its device service is absent here, so binding never connects.
package com.evdenor.parametermanagersdk;

import android.content.Context;
import android.util.SparseBooleanArray;

public class ParameterManager {
    private final Context mContext;
    private final SparseBooleanArray mLedModes = new SparseBooleanArray();
    private boolean mMotorState;

    public ParameterManager(Context context) {
        mContext = context;
    }

    public void bindService(PmServiceConnection connection) {
    }

    public void setLedFlashingMode(int mode, boolean on) {
        mLedModes.put(mode, on);
    }

    public void setMotorState(boolean state) {
        mMotorState = state;
    }

    public interface PmServiceConnection {
        void onServiceConnected();

        void onServiceDisconnected();
    }
}
