// Stand-in for the device framework's DSP TETRA data bean (DuTetraTSiteC1).
package android.dsp.tetra.bean;

public class DuTetraTSiteC1 {
    public int servingCellChannel;
}
