// Stand-in for the device framework's DSP service proxy (CommonAccManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CommonAccManager {
    private final List<CommonAccManagerListener> mListeners = new ArrayList<>();

    public void registerListener(CommonAccManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(CommonAccManagerListener listener) {
        mListeners.remove(listener);
    }

    public void registerListener(CommonAccManagerListener listener, Looper looper) {
        registerListener(listener);
    }

    public void getCurrentAccType() {
    }

    public void HRCPP_ACC_TransparentDataWithAP(int accType, int dataLen, byte[] data) {
    }
}
