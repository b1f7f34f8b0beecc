package com.dream.api.manager.ens;

public interface EnsManager {
    EnsCommonManager getEnsCommonManager();
}
