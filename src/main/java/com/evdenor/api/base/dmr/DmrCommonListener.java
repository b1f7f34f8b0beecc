package com.evdenor.api.base.dmr;

public class DmrCommonListener {
    public interface SetDmrPowerLevelListener {
        void onCallback(int result, int value);
    }
}
