// Stand-in for the device framework's DSP service proxy (TetraRegistrationManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import android.dsp.tetra.bean.DsTetraMNI;

import java.util.ArrayList;
import java.util.List;

public class TetraRegistrationManager {
    private final List<TetraRegistrationManagerListener> mListeners = new ArrayList<>();
    private DsTetraMNI mCurrentMNI;

    public void registerListener(TetraRegistrationManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(TetraRegistrationManagerListener listener) {
        mListeners.remove(listener);
    }

    public DsTetraMNI getTetraCurrentMNI() {
        return mCurrentMNI;
    }
}
