package com.selvovel.glass3.core.sensor.client;

import com.selvovel.glass3.library.IDeviceAbility;

public interface IGlassSensor extends IDeviceAbility {
    boolean registerSensorLister(int flag, SensorListener listener);

    boolean unregisterSensorListener(SensorListener listener);

    boolean isAccelerationOpened();

    boolean isGravityOpened();

    boolean isMagnetometerOpened();

    boolean isGyroscopeOpened();

    boolean isTemperatureOpened();

    boolean isEulerOpened();

    boolean isLightOpened();

    boolean isAllSensorOpened();

    void setAccelerationSwitch(boolean opened);

    void setGravitySwitch(boolean opened);

    void setMagnetometerSwitch(boolean opened);

    void setGyroscopeSwitch(boolean opened);

    void setTemperatureSwitch(boolean opened);

    void setEulerSwitch(boolean opened);

    void setLightSwitch(boolean opened);

    void setAllSensorSwitch(boolean opened);
}
