/*
 * Relays key status events from the DSP common manager to one SideKeyListener. Registering stores
 * the listener and attaches a shared CommonManagerListener, whose key callback forwards key ID and
 * status while a listener is stored.
 */
package com.evdenor.api.base.common;

import android.content.Context;
import android.dsp.proxy.CommonManagerListener;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

public class SideKeyManagerImpl extends BaseManagerImpl implements SideKeyManager {
    private SideKeyListener listener;

    public SideKeyManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        initCommonManager();
    }

    @Override
    public void registerKeyListener(SideKeyListener listener) throws SDKException {
        if (listener == null)
            return;
        this.listener = listener;
        mCommonManager.registerCommonManagerListener(commonManagerListener);
    }

    /**
     * Any non-null argument clears the stored listener and detaches the shared callback, even if
     * it is not the registered listener; null is ignored.
     */
    @Override
    public void unregisterKeyListener(SideKeyListener listener) throws SDKException {
        if (listener == null)
            return;
        this.listener = null;
        mCommonManager.unregisterCommonManagerListener(commonManagerListener);
    }

    private CommonManagerListener commonManagerListener = new CommonManagerListener() {
        @Override
        public void unsolKeyStatus(int keyID, int keyStatus) {
            super.unsolKeyStatus(keyID, keyStatus);
            if (listener != null) {
                listener.unsolKeyStatus(keyID, keyStatus);
            }
        }
    };
}
