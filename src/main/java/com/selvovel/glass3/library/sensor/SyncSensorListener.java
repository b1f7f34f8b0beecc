package com.selvovel.glass3.library.sensor;

public interface SyncSensorListener {
    void onSensorChanged(SensorInfo sensorInfo);
}
