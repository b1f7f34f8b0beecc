package com.selvovel.glass3.core.sensor;

import com.selvovel.glass3.core.sensor.SensorEvent;

oneway interface ISensorEventListener {
    void onSensorChanged(int event, in SensorEvent data);
}
