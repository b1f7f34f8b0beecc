// Stand-in for the device framework's DSP callback; does nothing unless overridden.
package android.dsp.proxy;

import android.dsp.tetra.bean.DuTetraTSiteC1;

public class TetraRegistrationManagerListener {
    public void unsolTetraTSiteC1(DuTetraTSiteC1 data) {
    }
}
