package android.app;

interface IYYStatusManager {
    String getValue(String key);
    String getStringValue(String key, String defValue);
    int getIntValue(String key, int defValue);
    boolean getBooleanValue(String key, boolean defValue);
    void setValue(String key, String value);
    void setLedOn(int color, int value, int time);
    void setLedOff();
    boolean isLocationEnabled();
    int getSleepTime();
    void setSleepTime(int time);
    void setLaserStatus(boolean status);
    void setSignalOn(int channelId, int signalStatus, int flashTime);
    void setSignalOff();
    void setTorchOnOff(boolean status);
    void setIrfilterStatus(int status);
    int getBrightnessValue();
    void setBrightnessValue(int value);
    boolean isAirplaneModeOn();
    void setAirplaneModeOn(boolean on);
    void setHideHomeKey(boolean status);
    int irfilterCtrl(int command, int value);
    void setYellowOn(int value, int time, int illumination);
    void setYellowOff();
}
