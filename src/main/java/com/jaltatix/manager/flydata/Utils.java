package com.jaltatix.manager.flydata;

import com.jaltatix.util.ByteUtil;

public class Utils {

    public static int byteArrToInt(byte[] data) {
        return ByteUtil.bytes2Int(data, 0);
    }
}
