package com.selvovel.glass3.core.sensor;

import android.hardware.usb.UsbDevice;
import com.selvovel.glass3.core.sensor.ISensorEventListener;

interface ISensorServiceAIDL {
    int open(in UsbDevice device);
    void release(int deviceKey);
    void releaseAll();
    boolean registerSensorLister(int deviceKey, int sensorType, ISensorEventListener sensorListener);
    boolean unregisterSensorListener(int deviceKey, ISensorEventListener sensorListener);
    int getSensorSwitch(int deviceKey);
    int setSensorSwitch(int deviceKey, int sensorType);
}
