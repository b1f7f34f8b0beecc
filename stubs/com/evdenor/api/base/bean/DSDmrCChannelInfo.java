// Stand-in for the radio SDK's data bean: the DSP framework's DSDmrCChannelInfo with a constructor.
package com.evdenor.api.base.bean;

public class DSDmrCChannelInfo extends android.dsp.dmr.bean.DSDmrCChannelInfo {
    public DSDmrCChannelInfo(String channelAlias, int channelIndex, int channelType) {
        this.channelAlias = channelAlias;
        this.channelIndex = channelIndex;
        this.channelType = channelType;
    }
}
