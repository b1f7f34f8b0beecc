// Stand-in for the device framework's DSP service proxy (AccManager).
package android.dsp.common;

import android.dsp.IDspManager;

public class AccManager {
    private final IDspManager mService;

    public AccManager(IDspManager service) {
        mService = service;
    }
}
