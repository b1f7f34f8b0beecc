// Stand-in for the device framework's DSP four-int parcel.
package android.dsp.bean;

public class CInt4Pracel {
    public int mInt1;
    public int mInt2;
    public int mInt3;
    public int mInt4;
}
