// Stand-in for a radio vendor device SDK's ENS manager; reads the current mode from the system setting ens_current_mode.
package com.dream.api.manager.ens;

import android.provider.Settings;

import com.dream.api.manager.SDKManager;

public class EnsManagerImpl implements EnsManager, EnsCommonManager {
    @Override
    public EnsCommonManager getEnsCommonManager() {
        return this;
    }

    @Override
    public int getCurrentMode() {
        return Settings.System.getInt(SDKManager.getApplicationContext().getContentResolver(), "ens_current_mode", 0);
    }
}
