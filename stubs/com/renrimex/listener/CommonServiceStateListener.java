package com.renrimex.listener;

public interface CommonServiceStateListener {
    void onCommonServiceConnection(boolean connected);
}
