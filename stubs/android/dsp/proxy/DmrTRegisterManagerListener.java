// Stand-in for the device framework's DSP callback; does nothing unless overridden.
package android.dsp.proxy;

import android.dsp.dmr.bean.DSDmrTControlChannelInformation;

public class DmrTRegisterManagerListener {
    public void unsolControlChannelInfomation(DSDmrTControlChannelInformation controlChannelInfomation) {
    }
}
