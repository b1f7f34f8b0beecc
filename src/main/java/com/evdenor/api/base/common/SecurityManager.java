package com.evdenor.api.base.common;

import com.evdenor.api.SDKException;

public interface SecurityManager {
    byte[] getDecryptedKeyByType(int keyType) throws SDKException;
}
