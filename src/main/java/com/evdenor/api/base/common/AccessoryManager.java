package com.evdenor.api.base.common;

import android.os.Looper;
import com.evdenor.api.SDKException;

public interface AccessoryManager {
    void accTransparentDataWithAP(int AccType, int DataLen, byte[] Data) throws SDKException;

    void registerListener(AccessoryListener listener) throws SDKException;

    void registerListener(AccessoryListener listener, Looper looper) throws SDKException;

    void unregisterListener(AccessoryListener listener);

    void getCurrentAccType();
}
