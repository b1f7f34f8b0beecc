// Stand-in for the radio SDK's data bean: the same fields as the DSP framework's DuTetraTReceiveSDS.
package com.evdenor.api.base.bean;

public class DuTetraTReceiveSDS extends android.dsp.tetra.bean.DuTetraTReceiveSDS {
}
