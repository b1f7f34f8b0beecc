// Stand-in for the device framework's DSP TETRA data bean (DsDFolderInfo).
package android.dsp.tetra.bean;

public class DsDFolderInfo {
}
