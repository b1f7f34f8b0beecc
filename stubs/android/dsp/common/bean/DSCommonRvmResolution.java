package android.dsp.common.bean;

public class DSCommonRvmResolution {
}
