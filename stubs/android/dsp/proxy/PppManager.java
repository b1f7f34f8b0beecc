// Stand-in for the device framework's DSP service proxy (PppManager).
package android.dsp.proxy;

public class PppManager {
}
