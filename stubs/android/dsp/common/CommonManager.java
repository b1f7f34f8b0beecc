// Stand-in for the device framework's DSP service proxy (CommonManager).
package android.dsp.common;

import android.dsp.IDspManager;

public class CommonManager {
    private final IDspManager mService;

    public CommonManager(IDspManager service) {
        mService = service;
    }
}
