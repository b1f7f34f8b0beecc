// Stand-in for the device framework's DSP TETRA data bean (DsTScanListInfo).
package android.dsp.tetra.bean;

public class DsTScanListInfo {
}
