package com.evdenor.api.base.dmr;

public class RoamCListener {
    public interface ScanSwitchListener {
        void onCallback(int result);
    }
}
