// Stand-in for the device framework's full DSP service manager behind "dsp_service".
package android.dsp.proxy;

import android.content.Context;
import android.dsp.DspManager;
import android.dsp.IDspManager;
import android.dsp.dmr.DmrManager;
import android.dsp.dmr.DmrMptManager;

public class DspProxyManager extends DspManager {
    private final int mDspType;
    private DmrManager mDmrManager;
    private DmrMptManager mDmrMptManager;
    private TetraManager mTetraManager;
    private CommonAccManager mCommonAccManager;
    private DspSecurityManager mSecurityManager;
    private PppManager mPppManager;

    public DspProxyManager(IDspManager manager, Context context, int dspType) {
        super(manager, context);
        mDspType = dspType;
    }

    public int getDspType() {
        return mDspType;
    }

    public synchronized DmrManager getDmrManager() {
        if (mDmrManager == null) {
            mDmrManager = new DmrManager();
        }
        return mDmrManager;
    }

    public synchronized DmrMptManager getDmrMptManager() {
        if (mDmrMptManager == null) {
            mDmrMptManager = new DmrMptManager();
        }
        return mDmrMptManager;
    }

    public synchronized TetraManager getTetraManager() {
        if (mTetraManager == null) {
            mTetraManager = new TetraManager();
        }
        return mTetraManager;
    }

    public synchronized CommonAccManager getCommonAccManager() {
        if (mCommonAccManager == null) {
            mCommonAccManager = new CommonAccManager();
        }
        return mCommonAccManager;
    }

    public synchronized DspSecurityManager getSecurityManager() {
        if (mSecurityManager == null) {
            mSecurityManager = new DspSecurityManager();
        }
        return mSecurityManager;
    }

    public synchronized PppManager getPppManager() {
        if (mPppManager == null) {
            mPppManager = new PppManager();
        }
        return mPppManager;
    }
}
