// Stand-in for the device framework's DSP data bean: a video resolution setting.
package android.dsp.common.bean;

public class DSCommonRvmResolution {
}
