// Stand-in for the radio SDK's data bean: the same fields as the DSP framework's DSDmrShortData.
package com.evdenor.api.base.bean;

public class DSDmrShortData extends android.dsp.dmr.bean.DSDmrShortData {
}
