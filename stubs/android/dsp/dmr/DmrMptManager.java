// Stand-in for the device framework's DSP service proxy (DmrMptManager).
package android.dsp.dmr;

public class DmrMptManager {
}
