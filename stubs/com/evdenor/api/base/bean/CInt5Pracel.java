// Stand-in for the radio SDK's data bean: the DSP framework's CInt5Pracel with a constructor.
package com.evdenor.api.base.bean;

public class CInt5Pracel extends android.dsp.bean.CInt5Pracel {
    public CInt5Pracel(int mInt1, int mInt2, int mInt3, int mInt4, int mInt5) {
        this.mInt1 = mInt1;
        this.mInt2 = mInt2;
        this.mInt3 = mInt3;
        this.mInt4 = mInt4;
        this.mInt5 = mInt5;
    }
}
