// Stand-in for the device framework's DSP service proxy (UpgradeManager).
package android.dsp.common;

import android.dsp.IDspManager;

public class UpgradeManager {
    private final IDspManager mService;

    public UpgradeManager(IDspManager service) {
        mService = service;
    }
}
