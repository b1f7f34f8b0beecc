// Stand-in for the device framework's DSP service proxy (DmrTRegisterManager).
package android.dsp.proxy;

public class DmrTRegisterManager {
}
