package com.dream.api.manager.ens;

public interface EnsCommonManager {
    int getCurrentMode();
}
