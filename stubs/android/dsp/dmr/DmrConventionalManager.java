// Stand-in for the device framework's DSP service proxy (DmrConventionalManager); the radio is absent here, so commands go nowhere.
package android.dsp.dmr;

import android.dsp.IDspManager;
import android.dsp.rcdb.RcdbAnalogChParam;
import android.dsp.rcdb.RcdbDigitalChParam;

public class DmrConventionalManager {
    private final IDspManager mService;

    public DmrConventionalManager(IDspManager service) {
        mService = service;
    }

    public RcdbDigitalChParam DMR_C_Get_DigitalChParam(int channelIndex) {
        return null;
    }

    public RcdbAnalogChParam DMR_C_Get_AnalogChParam(int channelIndex) {
        return null;
    }
}
