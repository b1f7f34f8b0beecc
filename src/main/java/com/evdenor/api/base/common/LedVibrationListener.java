package com.evdenor.api.base.common;

public class LedVibrationListener {
    public interface ControlLedListener {
        void onCallback(int result);
    }

    public interface ControlVibrationListener {
        void onCallback(int result);
    }
}
