package com.selvovel.glass3.library.proxy;

import java.nio.ByteBuffer;

public interface IDataCallback {
    void updateData(int dataType, ByteBuffer data);
}
