// Stand-in for the device framework's DSP service proxy (PppManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PppManager {
    private final List<PppManagerListener> mListeners = new ArrayList<>();

    public void registerPppManagerListener(PppManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void registerPppManagerListener(PppManagerListener listener, Looper looper) {
        registerPppManagerListener(listener);
    }

    public void unregisterPppManagerListener(PppManagerListener listener) {
        mListeners.remove(listener);
    }

    public void REQUEST_PPP_DIAL(int apnFlag, int apnIndex, int userAuthFlag, int nameLen, byte[] name, int passWdLen, byte[] passWd,
                                 int challNum, int mru, int slots, int ipTypeFlag, byte[] staticIpAddr) {
    }

    public void REQUEST_PPP_TCP_SERVER_INIT(int port) {
    }

    public void REQUEST_PPP_TCP_CLIENT_INIT(byte[] ipAddr, int port) {
    }

    public void REQUEST_PPP_WRITE_DATA(int length, byte[] data) {
    }

    public void REQUEST_PPP_UNDIAL() {
    }

    public class PppManagerListener {
        public void UNSOL_HRCPP_PPP_Dial_Result(int result, byte[] ip, byte[] subnet, byte[] dns1, byte[] dns2) {
        }

        public void UNSOL_HRCPP_PPP_READ_DATA(int length, byte[] data) {
        }
    }
}
