// Stand-in for the radio SDK's data bean: the DSP framework's CInt3Pracel with a constructor.
package com.evdenor.api.base.bean;

public class CInt3Pracel extends android.dsp.bean.CInt3Pracel {
    public CInt3Pracel(int mInt1, int mInt2, int mInt3) {
        this.mInt1 = mInt1;
        this.mInt2 = mInt2;
        this.mInt3 = mInt3;
    }
}
