package com.evdenor.api.base.common;

public interface TFCardListener {
    void SendDatatoTFCard_Reply(byte[] data);
}
