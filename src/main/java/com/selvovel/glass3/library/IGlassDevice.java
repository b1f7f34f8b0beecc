package com.selvovel.glass3.library;

import android.hardware.usb.UsbDevice;

public interface IGlassDevice {
    int getDeviceId();

    UsbDevice getUsbDevice();
}
