/*
 * Forwards Tetra PPP dial, TCP setup, data-write and undial requests unchanged to the inherited
 * PPP manager. Dial-result and read-data events are relayed to a single stored listener. One inner
 * listener, created while the object is constructed, is registered with the platform and forwards
 * events only while a listener is stored.
 */
package com.evdenor.api.base.tetra;

import android.content.Context;
import android.dsp.proxy.PppManager;
import android.os.Looper;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

import java.util.Objects;

public class PppOfTetraManagerImpl extends BaseManagerImpl implements PppOfTetraManager {
    public PppOfTetraManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        //pppManager 相关
        initPppManager();

    }

    @Override
    public void requestPppDial(int ApnFlag, int ApnIndex, int UserAuthFlag, int NameLen, byte[] Name, int PassWdLen, byte[] PassWd, int ChallNum, int Mru, int Slots, int IpTypeFlag, byte[] StaticIpAddr) throws SDKException {

        mDspPppManager.REQUEST_PPP_DIAL(ApnFlag, ApnIndex, UserAuthFlag, NameLen, Name, PassWdLen, PassWd, ChallNum, Mru, Slots, IpTypeFlag, StaticIpAddr);
    }

    @Override
    public void requestPppTcpServerInit(int port) throws SDKException {

        mDspPppManager.REQUEST_PPP_TCP_SERVER_INIT(port);
    }

    @Override
    public void requestPppTcpClientInit(byte[] ipAddr, int port) throws SDKException {
        mDspPppManager.REQUEST_PPP_TCP_CLIENT_INIT(ipAddr, port);
    }

    @Override
    public void requestPppWriteData(int Length, byte[] data) throws SDKException {
        mDspPppManager.REQUEST_PPP_WRITE_DATA(Length, data);
    }

    @Override
    public void requestPppUndial() throws SDKException {
        mDspPppManager.REQUEST_PPP_UNDIAL();
    }

    PppOfTetraListener mListener;
    /**
     * Field initializers run after the superclass constructor returns, so mDspPppManager must
     * already be set by then; if it is null, requireNonNull makes construction fail with
     * NullPointerException. The listener is an inner instance bound to that PppManager object.
     */
    PppManager.PppManagerListener mPppListener = Objects.requireNonNull(mDspPppManager).new PppManagerListener() {

        @Override
        public void UNSOL_HRCPP_PPP_Dial_Result(int result, byte[] ip, byte[] subnet, byte[] dns1, byte[] dns2) {
            super.UNSOL_HRCPP_PPP_Dial_Result(result, ip, subnet, dns1, dns2);
            if (mListener != null) {
                mListener.pppDailResult(result, ip, subnet, dns1, dns2);
            }
        }

        @Override
        public void UNSOL_HRCPP_PPP_READ_DATA(int length, byte[] data) {
            super.UNSOL_HRCPP_PPP_READ_DATA(length, data);
            if (mListener != null) {
                mListener.pppReadData(length, data);

            }
        }
    };

    @Override
    public void registerPppListener(PppOfTetraListener pppListtener) throws SDKException {
        // Each call overwrites the stored listener and registers the same inner listener again.
        this.mListener = pppListtener;
        mDspPppManager.registerPppManagerListener(mPppListener);

    }

    /**
     * Same as the other overload, except the Looper is handed to the platform registration.
     */
    @Override
    public void registerPppListener(PppOfTetraListener pppListtener, Looper looper) throws SDKException {
        this.mListener = pppListtener;
        mDspPppManager.registerPppManagerListener(mPppListener, looper);

    }

    /**
     * The argument is neither compared nor used.
     */
    @Override
    public void unRegisterPppListener(PppOfTetraListener pppListener) throws SDKException {
        // The stored listener is cleared and mPppListener is removed from the platform manager.
        mListener = null;
        mDspPppManager.unregisterPppManagerListener(mPppListener);


    }

}
