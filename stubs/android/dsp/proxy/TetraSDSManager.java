// Stand-in for the device framework's DSP service proxy (TetraSDSManager).
package android.dsp.proxy;

public class TetraSDSManager {
}
