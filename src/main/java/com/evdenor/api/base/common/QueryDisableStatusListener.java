package com.evdenor.api.base.common;

public interface QueryDisableStatusListener {
    void onCallBack(int result, int disableStatus);
}
