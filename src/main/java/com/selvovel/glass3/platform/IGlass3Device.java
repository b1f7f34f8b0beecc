package com.selvovel.glass3.platform;

import android.support.annotation.IntDef;

import com.selvovel.glass3.library.IGlassDevice;
import com.selvovel.glass3.library.boot.DeviceInfo;
import com.selvovel.glass3.library.boot.FirmwareInfo;
import com.selvovel.glxss.common.exception.BaseException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IGlass3Device extends IGlassDevice {
    @IntDef({2, 3, 4, 5, 6})
    @Retention(RetentionPolicy.SOURCE)
    @interface Glass3DeviceClient {
    }

    FirmwareInfo getFirmwareInfo() throws BaseException;

    byte[] getCustomFields() throws BaseException;

    void writeCustomFields(byte[] data) throws BaseException;

    DeviceInfo getDeviceInfo() throws BaseException;

    void release();

    boolean setAudioEchoCancelation(boolean enable) throws BaseException;
}
