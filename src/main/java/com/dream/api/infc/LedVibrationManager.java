package com.dream.api.infc;

public interface LedVibrationManager {
    void controlLED(int type, int switchState, int color, int onTime, int offTime, int repeat, int priority);
}
