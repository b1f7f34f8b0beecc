// Stand-in for the device framework's DSP service proxy (RcdbManager).
package android.dsp.rcdb;

import android.dsp.IDspManager;

public class RcdbManager {
    private final IDspManager mService;

    public RcdbManager(IDspManager service) {
        mService = service;
    }
}
