// Stand-in for the device framework's DSP service proxy (TetraManager).
package android.dsp.proxy;

public class TetraManager {
}
