// Stand-in for the device framework's DSP service proxy (TetraSDSManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import android.app.PendingIntent;
import android.dsp.tetra.bean.DsTetraTSendShortData;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class TetraSDSManager {
    private final List<TetraSDSManagerListener> mListeners = new ArrayList<>();
    private final SparseArray<PendingIntent> mPendingIntents = new SparseArray<>();
    private final SDSApplication mTmoApplication = new SDSApplication();
    private final SDSApplication mDmoApplication = new SDSApplication();
    private int mOperateFormat;

    public void registerTetraSDSManagerListener(TetraSDSManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterTetraSDSManagerListener(TetraSDSManagerListener listener) {
        mListeners.remove(listener);
    }

    public void registerTetraSDSManagerListener(int type, PendingIntent intent) {
        mPendingIntents.put(type, intent);
    }

    public void getTetraOperateFormatSDS() {
    }

    public void setTetraOperateFormatSDS(int format) {
        mOperateFormat = format;
    }

    public SDSApplication tetra_t_SDSApplication_t() {
        return mTmoApplication;
    }

    public SDSApplication getDmoSDSApplication_t() {
        return mDmoApplication;
    }

    public void setTetraDSDSMessage(int requestId, int serialNum, int modeType, int ack, int priority, int e2ee, int callType,
                                    int priorityLevel, int aiEncryption, int communicationType, int reserve, int calledMcc,
                                    int calledMnc, int calledSsi, String gatewayAddr, int gatewayLen, String msg) {
    }

    public void setTetraTSDSMessage(int requestId, int aiService, int callType, int calledIdType, int sna, int esnLen, int e2ee,
                                    int calledMcc, int calledMnc, int calledSsi, String esn, String msg) {
    }

    public void HRCPP_TETRA_T_SendShortData(DsTetraTSendShortData data) {
    }

    public void HRCPP_TETRA_D_SendShortData(int callType, int e2ee, int calledIdType, int mcc, int mnc, int ssi, byte[] data) {
    }

    public static class SDSApplication {
        public int ShortDataApplicationPID;
        public int SDSApplicationE2EE;
    }
}
