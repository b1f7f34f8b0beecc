// Stand-in for the device framework's DSP service proxy (DspSecurityManager).
package android.dsp.proxy;

public class DspSecurityManager {
}
