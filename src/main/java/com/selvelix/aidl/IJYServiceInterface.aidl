package com.selvelix.aidl;

import com.selvelix.mode.IJColorEffectType;
import com.selvelix.mode.IJInfraredType;
import com.selvelix.mode.IJYLightState;
import com.selvelix.mode.IJYLightType;

interface IJYServiceInterface {
    void registerBinder(IBinder client);
    boolean screenOn(boolean enable);
    boolean shutDown();
    String getStoragePath();
    boolean formatSD();
    boolean restoreFactory();
    boolean keyBack();
    boolean upgrade(String path);
    boolean reboot();
    boolean silentInstall(String apkPath);
    boolean isDisableDownMenu(boolean enable);
    boolean updateSysTime(String time);
    boolean setTimeZone(String id);
    boolean setUsbMode(boolean enable);
    boolean openInfrared(in IJInfraredType type);
    boolean closeInfrared();
    boolean startLightSense(IBinder callback);
    boolean stopLightSense();
    boolean openIRCUT(boolean enable);
    List<IJYLightType> getLightType();
    IJYLightState getLightState(in IJYLightType ijyLightType);
    boolean setLightState(in IJYLightType ijyLightType, in IJYLightState ijyLightState);
    void setEventCallback(IBinder callback);
    boolean setNtpService(in List<String> list);
    boolean startNtpUpdateSysTime();
    boolean tpWake();
    String getVersionName();
    String getSysVersionName();
    String getSN();
    String getImei();
    boolean setColorEffect(in IJColorEffectType ijColorEffectType);
}
