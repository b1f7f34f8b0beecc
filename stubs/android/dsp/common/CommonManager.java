// Stand-in for the device framework's DSP service proxy (CommonManager); the radio is absent here, so commands go nowhere.
package android.dsp.common;

import android.dsp.IDspManager;
import android.dsp.proxy.CommonManagerListener;

import java.util.ArrayList;
import java.util.List;

public class CommonManager {
    private final IDspManager mService;
    private final List<CommonManagerListener> mListeners = new ArrayList<>();

    public CommonManager(IDspManager service) {
        mService = service;
    }

    public void registerCommonManagerListener(CommonManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterCommonManagerListener(CommonManagerListener listener) {
        mListeners.remove(listener);
    }

    public int getRssiValue(int netMode) {
        return 0;
    }

    public int getSceneMode() {
        return 0;
    }

    public String getRadioAlias() {
        return null;
    }

    public byte[] getESNNumber() {
        return null;
    }

    public int getNBNetworkEnable() {
        return 0;
    }

    public int getNBEncryptCardStatus() {
        return 0;
    }

    public void getRadioInfomation(int operate) {
    }

    public void setQueryDisableStatus() {
    }

    public void sendControlLed(int deviceIndex, int operation, int ledColor, int ledCycle, int onTime, int offTime) {
    }

    public void sendControlVibration(int operation, int vibrationCycle, int onTime, int offTime, int level) {
    }

    public void HRCPP_Control_LED(int deviceIndex, int ledId, int frequency, int circle, int time, int brightness, int reserved) {
    }

    public void sendWBCallStatus(int callType, int process, int emergency, int e2ee, String contactId, String talkingPartyId) {
    }

    public void HRCPP_SendtoTF(byte[] data) {
    }
}
