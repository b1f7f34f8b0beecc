package com.evdenor.api.base.common;

public class BasicSettingListener {
    public interface GetRadioInfoListener {
        void onCallback(int result, int operate, String version);
    }
}
