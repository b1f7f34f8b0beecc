// Stand-in for the radio SDK's data bean: the same fields as the DSP framework's DSDmrTReceiveMessage.
package com.evdenor.api.base.bean;

public class DSDmrTReceiveMessage extends android.dsp.dmrT.bean.DSDmrTReceiveMessage {
}
