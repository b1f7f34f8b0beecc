// Stand-in for the device framework's DSP service proxy (BlueToothManager).
package android.dsp.proxy;

import android.dsp.IDspManager;

public class BlueToothManager {
    private final IDspManager mService;

    public BlueToothManager(IDspManager service) {
        mService = service;
    }
}
