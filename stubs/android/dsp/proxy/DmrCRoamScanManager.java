// Stand-in for the device framework's DSP service proxy (DmrCRoamScanManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import java.util.ArrayList;
import java.util.List;

public class DmrCRoamScanManager {
    private final List<DmrCRoamScanListener> mListeners = new ArrayList<>();

    public void registerListener(DmrCRoamScanListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(DmrCRoamScanListener listener) {
        mListeners.remove(listener);
    }
}
