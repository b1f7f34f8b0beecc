// Stand-in for the device framework's DSP service proxy (DmrContactManager).
package android.dsp.proxy;

public class DmrContactManager {
}
