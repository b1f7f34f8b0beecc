// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class DSDmrCChannelInfo {
    public String channelAlias;
    public int channelIndex;
    public int channelType;

    public DSDmrCChannelInfo(String channelAlias, int channelIndex, int channelType) {
        this.channelAlias = channelAlias;
        this.channelIndex = channelIndex;
        this.channelType = channelType;
    }
}
