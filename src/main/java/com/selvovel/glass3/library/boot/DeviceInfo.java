package com.selvovel.glass3.library.boot;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class DeviceInfo implements Serializable {
    private final byte[] data;

    public DeviceInfo(byte[] data) {
        this.data = data.clone();
    }

    public String getIspID() {
        return new String(data, 0, Math.min(4, data.length), StandardCharsets.US_ASCII).trim();
    }
}
