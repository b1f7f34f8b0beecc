// Stand-in for the device framework's DSP service proxy (TetraConfigurationManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import java.util.ArrayList;
import java.util.List;

public class TetraConfigurationManager {
    private final List<TetraConfigurationManagerListener> mListeners = new ArrayList<>();
    private int mNetMode;
    private int mDuplexMode;

    public void registerListener(TetraConfigurationManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(TetraConfigurationManagerListener listener) {
        mListeners.remove(listener);
    }

    public int getTetraNetMode() {
        return mNetMode;
    }

    public int getTetraTDuplexMode() {
        return mDuplexMode;
    }

    public void setTetraTDuplexMode(int mode) {
        mDuplexMode = mode;
    }

    public int Tetra_Get_E2EEType(int netMode) {
        return 0;
    }

    public int getTetraE2EEMode(int netMode) {
        return 0;
    }

    public int TETRA_T_Get_PABXEncryption() {
        return 0;
    }

    public int TETRA_T_Get_PSTNEncryption() {
        return 0;
    }
}
