// Stand-in for the device framework's DSP five-int parcel.
package android.dsp.bean;

public class CInt5Pracel {
    public int mInt1;
    public int mInt2;
    public int mInt3;
    public int mInt4;
    public int mInt5;
}
