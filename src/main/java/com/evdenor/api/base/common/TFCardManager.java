package com.evdenor.api.base.common;

import com.evdenor.api.SDKException;

public interface TFCardManager {
    void sendDatatoTFCard(byte[] socketData) throws SDKException;

    void registerListener(TFCardListener listener) throws SDKException;

    void unregisterListener(TFCardListener listener);
}
