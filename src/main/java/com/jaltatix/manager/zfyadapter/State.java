package com.jaltatix.manager.zfyadapter;

public interface State {
    int getState();
}
