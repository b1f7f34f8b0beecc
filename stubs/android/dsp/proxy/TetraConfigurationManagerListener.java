// Stand-in for the device framework's DSP callback; does nothing unless overridden.
package android.dsp.proxy;

public class TetraConfigurationManagerListener {
    public void setDefSimDuplexCallAck(int onOffHook, int duplexCallCapbilities) {
    }
}
