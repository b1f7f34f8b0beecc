/*
 * Forwards DMR-C scan and roam switch notifications from the inherited mDmrCRoamScanManager to a
 * caller's listener. initManager prepares both the DMR manager and the roam-scan manager.
 * Registration stores the listener and registers one shared platform proxy, and that proxy
 * forwards each notification while the field is set.
 */
package com.evdenor.api.base.dmr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

/**
 * Class for Roaming scan
 */
public class RoamCManagerImpl extends BaseManagerImpl implements RoamCManager {

    private ScanSwitchReceiver mScanSwitchReceiver = null;
    private RoamCListener.ScanSwitchListener mScanSwitchListener = null;
    private DmrCRoamScanListener listener;

    public RoamCManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        initDmrManager();
        initDmrCRoamScanManager();
    }
    @Override
    public void registerListener(DmrCRoamScanListener listener) throws SDKException {
        // A null listener is ignored; a new one replaces the stored one and the same proxy is
        // registered again.
        if(listener != null) {
            this.listener = listener;
            mDmrCRoamScanManager.registerListener(dmrCRoamScanListener);
        }
    }

    @Override
    public void unregisterListener(DmrCRoamScanListener listener) throws SDKException {
        // Any non-null argument clears the stored listener, whichever listener it is.
        if(listener != null) {
            this.listener = null;
            mDmrCRoamScanManager.unregisterListener(dmrCRoamScanListener);
        }
    }

    /**
     * Each callback runs the platform's super implementation first and then passes the isOpen
     * value on unchanged.
     */
    android.dsp.proxy.DmrCRoamScanListener dmrCRoamScanListener = new android.dsp.proxy.DmrCRoamScanListener() {
        @Override
        public void unsolDmrCScanSwitch(int isOpen) {
            super.unsolDmrCScanSwitch(isOpen);
            if(listener != null){
                listener.unsolDmrCScanSwitch(isOpen);
            }
        }

        @Override
        public  void unsolDmrCRoamSwitch(int isOpen){
            super.unsolDmrCRoamSwitch(isOpen);
            if(listener != null){
                listener.unsolDmrCRoamSwitch(isOpen);
            }
        }
    };


    private class ScanSwitchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mScanSwitchListener != null) {
                // Missing extras yield -1.
                int result = intent.getIntExtra("result_unsol_data", -1);
                mScanSwitchListener.onCallback(result);
            }
        }
    }

}
