// Stand-in for the device framework's DSP three-int parcel.
package android.dsp.bean;

public class CInt3Pracel {
    public int mInt1;
    public int mInt2;
    public int mInt3;
}
