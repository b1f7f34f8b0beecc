// Stand-in for the radio SDK's manager base: takes the DSP proxies from the "dsp_service" system service when the device has it.
package com.evdenor.api.base;

import android.content.Context;
import android.dsp.DspManager;
import android.dsp.common.CommonManager;
import android.dsp.dmr.DmrManager;
import android.dsp.proxy.CommonAccManager;
import android.dsp.proxy.DmrCChannelManager;
import android.dsp.proxy.DmrCRoamScanManager;
import android.dsp.proxy.DmrContactManager;
import android.dsp.proxy.DmrSMSManager;
import android.dsp.proxy.DspProxyManager;
import android.dsp.proxy.DspSecurityManager;
import android.dsp.proxy.PppManager;
import android.dsp.proxy.TetraConfigurationManager;
import android.dsp.proxy.TetraManager;
import android.dsp.proxy.TetraRegistrationManager;
import android.dsp.proxy.TetraSDSManager;
import android.dsp.proxy.TetraTalkGroupManager;

import com.evdenor.api.SDKException;

public abstract class BaseManagerImpl {
    protected Context mContext;
    protected DspProxyManager mDspManager;
    protected TetraManager mTetraManager;
    protected DmrManager mDmrManager;
    protected CommonManager mCommonManager;
    protected CommonAccManager mDspCommonAccManager;
    protected DspSecurityManager mDspSecurityManager;
    protected PppManager mDspPppManager;
    protected DmrSMSManager mDmrSMSManager;
    protected DmrCChannelManager mDmrCChannelManager;
    protected DmrContactManager mDmrContactManager;
    protected DmrCRoamScanManager mDmrCRoamScanManager;
    protected TetraConfigurationManager mTetraConfigurationManager;
    protected TetraTalkGroupManager mTetraTalkGroupManager;
    protected TetraRegistrationManager mTetraRegistrationManager;
    protected TetraSDSManager mTetraSDSManager;

    public BaseManagerImpl(Context context) throws SDKException {
        mContext = context;
        Object service = context.getSystemService(DspManager.DSP_SERVICE);
        if (service instanceof DspProxyManager) {
            mDspManager = (DspProxyManager) service;
            mTetraManager = mDspManager.getTetraManager();
        }
        initManager();
    }

    public abstract void initManager() throws SDKException;

    protected void initCommonManager() {
        if (mDspManager != null) {
            mCommonManager = mDspManager.getCommonManager();
        }
    }

    protected void initCommonAccManager() {
        if (mDspManager != null) {
            mDspCommonAccManager = mDspManager.getCommonAccManager();
        }
    }

    protected void initSecurityManager() {
        if (mDspManager != null) {
            mDspSecurityManager = mDspManager.getSecurityManager();
        }
    }

    protected void initPppManager() {
        if (mDspManager != null) {
            mDspPppManager = mDspManager.getPppManager();
        }
    }

    protected void initDmrManager() {
        if (mDspManager != null) {
            mDmrManager = mDspManager.getDmrManager();
        }
    }

    protected void initDmrSMSManager() {
        initDmrManager();
        if (mDmrManager != null) {
            mDmrSMSManager = mDmrManager.getDmrSMSManager();
        }
    }

    protected void initDmrCChannelManager() {
        initDmrManager();
        if (mDmrManager != null) {
            mDmrCChannelManager = mDmrManager.getDmrCChannelManager();
        }
    }

    protected void initDmrContactManager() {
        initDmrManager();
        if (mDmrManager != null) {
            mDmrContactManager = mDmrManager.getDmrContactManager();
        }
    }

    protected void initDmrCRoamScanManager() {
        initDmrManager();
        if (mDmrManager != null) {
            mDmrCRoamScanManager = mDmrManager.getDmrCRoamScanManager();
        }
    }

    protected void initTetraConfigurationManager() {
        if (mTetraManager != null) {
            mTetraConfigurationManager = mTetraManager.getTetraConfigurationManager();
        }
    }

    protected void initTetraTalkGroupManager() {
        if (mTetraManager != null) {
            mTetraTalkGroupManager = mTetraManager.getTetraTalkGroupManager();
        }
    }

    protected void initTetraRegistrationManager() {
        if (mTetraManager != null) {
            mTetraRegistrationManager = mTetraManager.getTetraRegistrationManager();
        }
    }

    protected void initTetraSDSManager() {
        if (mTetraManager != null) {
            mTetraSDSManager = mTetraManager.getTetraSDSManager();
        }
    }

    protected android.dsp.dmr.bean.DSDmrShortData transferDmrSD(com.evdenor.api.base.bean.DSDmrShortData in) {
        android.dsp.dmr.bean.DSDmrShortData out = new android.dsp.dmr.bean.DSDmrShortData();
        out.callType = in.callType;
        out.sourceID = in.sourceID;
        out.targetID = in.targetID;
        out.data = in.data;
        return out;
    }

    protected com.evdenor.api.base.bean.DSDmrShortData transferDmrSD(android.dsp.dmr.bean.DSDmrShortData in) {
        com.evdenor.api.base.bean.DSDmrShortData out = new com.evdenor.api.base.bean.DSDmrShortData();
        out.callType = in.callType;
        out.sourceID = in.sourceID;
        out.targetID = in.targetID;
        out.data = in.data;
        return out;
    }
}
