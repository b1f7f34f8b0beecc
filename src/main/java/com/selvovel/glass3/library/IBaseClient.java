package com.selvovel.glass3.library;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IBaseClient {
    @IntDef({1, 2, 3, 4, 5, 6})
    @Retention(RetentionPolicy.SOURCE)
    @interface ClientType {
    }

    void release(int deviceId, IDeviceAbility ability);

    void releaseDevice(int deviceId);

    void releaseAll();
}
