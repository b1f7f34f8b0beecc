// Stand-in for the smart glasses' display driver (native, over USB); no glasses are connected here, so every command reports not connected.
package com.selvovel.glass3.library.lcd;

import com.selvovel.glass3.library.ResultCode;

import java.nio.ByteBuffer;

public class LCD {
    public int setSwitch(boolean on) {
        return ResultCode.LCD_ERROR_NOT_CONNECTED;
    }

    public int setDisplayMode(int mode) {
        return ResultCode.LCD_ERROR_NOT_CONNECTED;
    }

    public int setLuminance(int value) {
        return ResultCode.LCD_ERROR_NOT_CONNECTED;
    }

    public int setBackLightAuto(boolean auto) {
        return ResultCode.LCD_ERROR_NOT_CONNECTED;
    }

    public int transferScreen(int format, int width, int height, ByteBuffer buffer) {
        return ResultCode.LCD_ERROR_NOT_CONNECTED;
    }

    public int setOledCalibration(int masterClk, int vckDiv, int gateFramNum, int encoderOnNum, byte[] data) {
        return ResultCode.LCD_ERROR_NOT_CONNECTED;
    }

    public int setDeviceParaOledCalibration(int masterClk, int vckDiv, int gateFramNum, int encoderOnNum, byte[] data) {
        return ResultCode.LCD_ERROR_NOT_CONNECTED;
    }

    public OledInfo syncDeviceParaOledCalibration() {
        return null;
    }

    public void getLCDInfo(SyncLCDInfoListener listener) {
        listener.getLCDInfo(null);
    }

    public void lcdDestroy() {
    }
}
