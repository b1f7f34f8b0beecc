// Stand-in for the device framework's DSP service proxy (DmrConventionalManager).
package android.dsp.dmr;

import android.dsp.IDspManager;

public class DmrConventionalManager {
    private final IDspManager mService;

    public DmrConventionalManager(IDspManager service) {
        mService = service;
    }
}
