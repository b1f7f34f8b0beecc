// Stand-in for the device framework's DSP service proxy (DmrSMSManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import android.app.PendingIntent;
import android.dsp.dmr.bean.DSDmrShortData;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class DmrSMSManager {
    private final List<DmrSMSManagerListener> mListeners = new ArrayList<>();
    private final SparseArray<PendingIntent> mPendingIntents = new SparseArray<>();

    public void registerDmrSMSManagerListener(DmrSMSManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterDmrSMSManagerListener(DmrSMSManagerListener listener) {
        mListeners.remove(listener);
    }

    public void registerDmrSMSManagerListener(int type, PendingIntent intent) {
        mPendingIntents.put(type, intent);
    }

    public void sendDmrCSendMessage(int requestID, int callType, int targetID, String message) {
    }

    public void sendDmrTSendMessage(int requestID, int callType, int targetID, int msgType, String message) {
    }

    public void sendDmrCShortData(DSDmrShortData data) {
    }

    public void sendDmrTShortData(DSDmrShortData data) {
    }
}
