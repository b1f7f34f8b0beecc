package com.selvovel.glass3.core.lcd;

import android.hardware.usb.UsbDevice;
import com.selvovel.glass3.core.lcd.ICaptureScreenCallbackAIDL;
import com.selvovel.glass3.library.lcd.LCDInfo;
import com.selvovel.glass3.library.lcd.OledInfo;

interface ILCDServiceAIDL {
    int open(in UsbDevice device);
    void release(int deviceKey);
    void releaseAll();
    int setLuminance(int deviceKey, int value);
    int setSwitch(int deviceKey, boolean state);
    int setBackLightAuto(int deviceKey, boolean state);
    int getCurrentDisplayMode(int deviceKey);
    LCDInfo getLCDInfo(int deviceKey);
    void startCaptureScreen(int deviceKey, int displayMode, ICaptureScreenCallbackAIDL callback);
    void stopCaptureScreen(int deviceKey);
    int setOledCalibration(int deviceKey, int masterClk, int vckDiv, int gateFramNum, int encocderOnNum, in byte[] data);
    int setDeviceParaOledCalibration(int deviceKey, int masterClk, int vckDiv, int gateFramNum, int encocderOnNum, in byte[] data);
    OledInfo getDeviceParaOledCalibration(int deviceKey);
}
