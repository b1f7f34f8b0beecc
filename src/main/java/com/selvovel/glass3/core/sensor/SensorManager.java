package com.selvovel.glass3.core.sensor;

import android.util.SparseArray;

import com.selvovel.glass3.library.sensor.Sensor;

public class SensorManager {
    private static final SensorManager instance = new SensorManager();
    private final SparseArray<Sensor> sensors = new SparseArray<>();

    public static SensorManager getInstance() {
        return instance;
    }

    public synchronized Sensor get(int deviceKey) {
        return sensors.get(deviceKey);
    }

    public synchronized void add(int deviceKey) {
        if (sensors.get(deviceKey) == null) {
            sensors.put(deviceKey, new Sensor());
        }
    }

    public synchronized void remove(int deviceKey) {
        sensors.remove(deviceKey);
    }

    public synchronized void release() {
        for (int i = 0; i < sensors.size(); i++) {
            Sensor sensor = sensors.valueAt(i);
            sensor.setSyncSensorListener(null);
            sensor.destroy();
        }
        sensors.clear();
    }
}
