// Stand-in for the device framework's DSP data bean: a video frame rate setting.
package android.dsp.common.bean;

public class DSCommonRvmFrameRate {
}
