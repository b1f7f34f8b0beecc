package android.dsp.proxy;

public class TetraConfigurationManagerListener {
    public void setDefSimDuplexCallAck(int onOffHook, int duplexCallCapbilities) {
    }
}
