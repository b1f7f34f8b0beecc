// Stand-in for the device framework's DSP two-int parcel.
package android.dsp.bean;

public class CInt2Pracel {
}
