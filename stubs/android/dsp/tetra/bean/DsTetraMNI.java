// Stand-in for the device framework's DSP TETRA data bean.
package android.dsp.tetra.bean;

public class DsTetraMNI {
    public int MCC;
    public int MNC;
}
