package com.evdenor.api.base.common;

public interface SideKeyListener {
    void unsolKeyStatus(int keyID, int keyStatus);
}
