// Stand-in for the device framework's DSP TETRA data bean.
package android.dsp.tetra.bean;

public class DsDGroupInfo {
    public int Frequency;
}
