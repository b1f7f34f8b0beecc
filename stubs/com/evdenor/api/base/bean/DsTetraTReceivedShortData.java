// Stand-in for the radio SDK's data bean: the same fields as the DSP framework's DsTetraTReceivedShortData.
package com.evdenor.api.base.bean;

public class DsTetraTReceivedShortData extends android.dsp.tetra.bean.DsTetraTReceivedShortData {
}
