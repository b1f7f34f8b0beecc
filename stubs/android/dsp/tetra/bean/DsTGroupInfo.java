// Stand-in for the device framework's DSP TETRA data bean (DsTGroupInfo).
package android.dsp.tetra.bean;

public class DsTGroupInfo {
}
