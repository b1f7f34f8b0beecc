// Stand-in for the device framework's DSP two-int parcel (CInt2Pracel).
package android.dsp.bean;

public class CInt2Pracel {
}
