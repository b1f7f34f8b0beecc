package com.selvovel.glass3.core.sensor.client;

import com.selvovel.glass3.core.sensor.SensorEvent;

public interface SensorListener {
    void onSensorChanged(SensorEvent event);
}
