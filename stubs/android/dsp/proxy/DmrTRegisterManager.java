// Stand-in for the device framework's DSP service proxy (DmrTRegisterManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import java.util.ArrayList;
import java.util.List;

public class DmrTRegisterManager {
    private final List<DmrTRegisterManagerListener> mListeners = new ArrayList<>();

    public void registerListener(DmrTRegisterManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
