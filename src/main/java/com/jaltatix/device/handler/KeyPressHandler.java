package com.jaltatix.device.handler;

public class KeyPressHandler {

    public interface LongClickCallback extends Runnable {
    }
}
