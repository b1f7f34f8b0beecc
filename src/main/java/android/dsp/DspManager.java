/*
 * Wraps one IDspManager and hands out feature managers built on it (DMR conventional, RCDB,
 * common, Bluetooth, upgrade, ACC), each created on its first request and then reused. Every
 * getter locks this instance, so concurrent callers get one shared object per feature, and all
 * feature managers share the single IDspManager given to the constructor.
 */
package android.dsp;

import android.content.Context;
import android.dsp.common.AccManager;
import android.dsp.common.CommonManager;
import android.dsp.common.UpgradeManager;
import android.dsp.dmr.DmrConventionalManager;
import android.dsp.proxy.BlueToothManager;
import android.dsp.rcdb.RcdbManager;
import android.util.Log;

public class DspManager {
    private static final String TAG = "DspManager";

    public final static int DSP_TYPE_DMR = 0;
    public final static int DSP_TYPE_TETRA = 1;

    public final static String DSP_SERVICE = "dsp_service";

    /**
     * Set once by the constructor; each feature manager receives this same reference, including
     * null if null was passed in.
     */
    private IDspManager mIDspManager = null;
    
    /**
     * Filled lazily by the matching getter and never cleared, so each lives as long as this
     * DspManager.
     */
    private DmrConventionalManager mDmrConventionalManager = null;
    private RcdbManager mRcdbManager = null;
    private CommonManager mCommonManager = null;
    private UpgradeManager mUpgradeManager = null;
    private AccManager mAccManager = null;
    private BlueToothManager mBlueToothManager = null;

    public DspManager (IDspManager manager, Context mContext) {
        Log.v(TAG, "init dsp manager ");
        mIDspManager = manager;
    }
    
    public DmrConventionalManager getDmrConventionalManager() {
        // The check and creation run under the lock on this object, so two threads calling at once
        // cannot each build a manager; every getter uses this same lock, so they also wait on one
        // another.
        synchronized (this) {
            if( mDmrConventionalManager == null ) {
                if (mDmrConventionalManager == null) {
                    mDmrConventionalManager = new DmrConventionalManager(mIDspManager);
                }
            }
            // Returned inside the lock, so callers see the fully constructed instance.
            return mDmrConventionalManager;
        }
    }
    
    public RcdbManager getRcdbManager() {
        synchronized (this) {
            if (mRcdbManager == null) {
                if (mRcdbManager == null) {
                    mRcdbManager = new RcdbManager(mIDspManager);
                }
            }
            return mRcdbManager;
        }
    }
    
    public CommonManager getCommonManager() {
        synchronized (this) {
            if (mCommonManager == null) {
                if (mCommonManager == null) {
                    mCommonManager = new CommonManager(mIDspManager);
                }
            }
            return mCommonManager;
        }
    }

    public BlueToothManager getBlueToothManager() {
        synchronized (this) {
            if (mBlueToothManager == null) {
                if (mBlueToothManager == null) {
                    mBlueToothManager = new BlueToothManager(mIDspManager);
                }
            }
            return mBlueToothManager;
        }
    }

    public UpgradeManager getUpgradeManager() {
        synchronized (this) {
            if(mUpgradeManager == null) {
                if (mUpgradeManager == null) {
                    mUpgradeManager = new UpgradeManager(mIDspManager);
                }
            }
            return mUpgradeManager;
        }
    }

    public AccManager getAccManager() {
        synchronized (this) {
            if (mAccManager == null) {
                if (mAccManager == null) {
                    mAccManager = new AccManager(mIDspManager);
                }
            }
            return mAccManager;
        }
    }
}
