// Stand-in for the device framework's DSP service proxy (DmrCRoamScanManager).
package android.dsp.proxy;

public class DmrCRoamScanManager {
}
