// Stand-in for the device framework's DSP service proxy (DmrManager); the radio is absent here, so commands go nowhere.
package android.dsp.dmr;

import android.dsp.proxy.DmrCChannelManager;
import android.dsp.proxy.DmrCRoamScanManager;
import android.dsp.proxy.DmrContactManager;
import android.dsp.proxy.DmrSMSManager;
import android.dsp.proxy.DmrTRegisterManager;

public class DmrManager {
    private final DmrCChannelManager mDmrCChannelManager = new DmrCChannelManager();
    private final DmrCRoamScanManager mDmrCRoamScanManager = new DmrCRoamScanManager();
    private final DmrContactManager mDmrContactManager = new DmrContactManager();
    private final DmrSMSManager mDmrSMSManager = new DmrSMSManager();
    private final DmrTRegisterManager mDmrTRegisterManager = new DmrTRegisterManager();
    private int mCurrentMode;
    private int mPowerLevel;

    public int getCurrentMode() {
        return mCurrentMode;
    }

    public int getDmrPowerLevel() {
        return mPowerLevel;
    }

    public void setDmrPowerLevel(int level) {
        mPowerLevel = level;
    }

    public DmrCChannelManager getDmrCChannelManager() {
        return mDmrCChannelManager;
    }

    public DmrCRoamScanManager getDmrCRoamScanManager() {
        return mDmrCRoamScanManager;
    }

    public DmrContactManager getDmrContactManager() {
        return mDmrContactManager;
    }

    public DmrSMSManager getDmrSMSManager() {
        return mDmrSMSManager;
    }

    public DmrTRegisterManager getDmrTRegisterManager() {
        return mDmrTRegisterManager;
    }
}
