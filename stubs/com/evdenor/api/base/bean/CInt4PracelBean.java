// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class CInt4PracelBean {
    public int mInt1;
    public int mInt2;
    public int mInt3;
    public int mInt4;

    public CInt4PracelBean(int mInt1, int mInt2, int mInt3, int mInt4) {
        this.mInt1 = mInt1;
        this.mInt2 = mInt2;
        this.mInt3 = mInt3;
        this.mInt4 = mInt4;
    }
}
