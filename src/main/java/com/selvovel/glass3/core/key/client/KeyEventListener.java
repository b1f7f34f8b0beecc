package com.selvovel.glass3.core.key.client;

public interface KeyEventListener {
    void onKeyChanged(int type, int keyCode);
}
