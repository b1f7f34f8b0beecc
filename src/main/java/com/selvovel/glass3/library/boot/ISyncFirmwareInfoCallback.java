package com.selvovel.glass3.library.boot;

public interface ISyncFirmwareInfoCallback {
    void onFirmwareInfoCallback(int projectCode, String version, long checksum);
}
