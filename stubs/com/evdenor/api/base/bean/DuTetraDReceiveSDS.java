// Stand-in for the radio SDK's data bean: the same fields as the DSP framework's DuTetraDReceiveSDS.
package com.evdenor.api.base.bean;

public class DuTetraDReceiveSDS extends android.dsp.tetra.bean.DuTetraDReceiveSDS {
}
