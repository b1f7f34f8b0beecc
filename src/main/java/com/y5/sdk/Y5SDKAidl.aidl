package com.y5.sdk;

interface Y5SDKAidl {
    void startExternKeyReceiver();
    boolean turnScreen(boolean enable);
    int readAdcValue();
    boolean reboot();
    boolean setAdc(boolean enable);
    boolean setCamEffect(boolean enable);
    boolean setIndicatorLight(boolean enable);
    boolean setInfrared(boolean enable);
    boolean setIRCut(boolean enable);
    boolean setLaserLight(boolean enable);
    boolean setLeftBlueLight(boolean enable);
    boolean setLeftGreenLight(boolean enable);
    boolean setLeftRedLight(boolean enable);
    boolean setRightBlueLight(boolean enable);
    boolean setRightGreenLight(boolean enable);
    boolean setRightRedLight(boolean enable);
    boolean setTorchLight(boolean enable);
    boolean setUsbUdisk(boolean enable);
    boolean shutdown(boolean enable);
    void stopExternKeyReceiver();
    boolean getScreenState();
    boolean setYellowLight(boolean enable);
    int getScreenTimeOut();
}
