/*
 * initManager sets up the security manager held by the base class; getDecryptedKeyByType then
 * forwards the key type and returns that manager's byte array as is.
 */
package com.evdenor.api.base.common;

import android.content.Context;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.BaseManagerImpl;

public class SecurityManagerImpl extends BaseManagerImpl implements SecurityManager {

    public SecurityManagerImpl(Context context) throws SDKException {
        super(context);
    }

    @Override
    public void initManager() throws SDKException {
        initSecurityManager();
    }

    @Override
    public byte[] getDecryptedKeyByType(int keyType) throws SDKException {
        return mDspSecurityManager.GetDecryptedkeyByType(keyType);
    }

}
