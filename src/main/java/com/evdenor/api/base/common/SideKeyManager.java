package com.evdenor.api.base.common;

import com.evdenor.api.SDKException;

public interface SideKeyManager {
    void registerKeyListener(SideKeyListener listener) throws SDKException;

    void unregisterKeyListener(SideKeyListener listener) throws SDKException;
}
