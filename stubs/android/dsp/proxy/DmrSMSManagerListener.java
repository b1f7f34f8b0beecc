// Stand-in for the device framework's DSP callback; does nothing unless overridden.
package android.dsp.proxy;

import android.dsp.dmr.bean.DSDmrShortData;

public class DmrSMSManagerListener {
    public void solDmrCSendShortDataReply(int result) {
    }

    public void unsolDmrCSendShortDataResult(DSDmrShortData dsDmrShortData) {
    }

    public void unsolDmrCReceivedShortData(DSDmrShortData dsDmrShortData) {
    }
}
