package android.dsp.tetra.bean;

public class DuTetraTSiteC1 {
    public int servingCellChannel;
}
