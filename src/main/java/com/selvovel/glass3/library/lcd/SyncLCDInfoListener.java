package com.selvovel.glass3.library.lcd;

public interface SyncLCDInfoListener {
    void getLCDInfo(LCDInfo info);
}
