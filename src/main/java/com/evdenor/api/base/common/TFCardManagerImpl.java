/*
 * Sends raw bytes to the common manager's TF card call and returns replies later through a
 * registered TFCardListener. The shared CommonManagerListener forwards each reply payload while a
 * listener is stored.
 */
package com.evdenor.api.base.common;

import android.content.Context;
import android.dsp.proxy.CommonManagerListener;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

public class TFCardManagerImpl extends BaseManagerImpl implements TFCardManager {

    private TFCardListener mTFCardListener = null;

    public TFCardManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        initCommonManager();
    }

    @Override
    public void sendDatatoTFCard(byte[] socketData) throws SDKException {
        // Throws SDKException instead of a NullPointerException when no common manager is set.
        if (null == mCommonManager) {
            throw new SDKException("mCommonManager instance is null.");
        }
        mCommonManager.HRCPP_SendtoTF(socketData);
    }

    /**
     * Unlike the other register methods here, a null listener is accepted and stored; any
     * registration failure is rethrown as SDKException carrying the original message.
     */
    @Override
    public void registerListener(TFCardListener listener) throws SDKException {
        try {
            mTFCardListener = listener;
            mCommonManager.registerCommonManagerListener(mCommonManagerListener);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SDKException("register TFCard Listener, " + e.getMessage());
        }
    }

    /**
     * Errors are printed and swallowed, and the listener is cleared only after unregistering
     * succeeds, so after a failure replies keep being forwarded.
     */
    @Override
    public void unregisterListener(TFCardListener listener) {
        try {
            mCommonManager.unregisterCommonManagerListener(mCommonManagerListener);
            mTFCardListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    CommonManagerListener mCommonManagerListener = new CommonManagerListener() {
        @Override
        public void HRCPP_SendtoTF_Reply(byte[] dataString) {
            super.HRCPP_SendtoTF_Reply(dataString);
            if (mTFCardListener != null) {
                mTFCardListener.SendDatatoTFCard_Reply(dataString);
            }
        }
    };

}
