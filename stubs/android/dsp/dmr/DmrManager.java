// Stand-in for the device framework's DSP service proxy (DmrManager).
package android.dsp.dmr;

public class DmrManager {
}
