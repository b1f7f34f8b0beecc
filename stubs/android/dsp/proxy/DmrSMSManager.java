// Stand-in for the device framework's DSP service proxy (DmrSMSManager).
package android.dsp.proxy;

public class DmrSMSManager {
}
