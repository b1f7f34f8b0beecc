// Stand-in for the radio SDK's data bean: the DSP framework's DSDmrCZoneChannelInfo with a constructor.
package com.evdenor.api.base.bean;

public class DSDmrCZoneChannelInfo extends android.dsp.dmr.bean.DSDmrCZoneChannelInfo {
    public DSDmrCZoneChannelInfo(int zoneNum, int channelNum, int channelType, int channelIndex, String zoneAlias, String channelAlias) {
        this.zoneNum = zoneNum;
        this.channelNum = channelNum;
        this.channelType = channelType;
        this.channelIndex = channelIndex;
        this.zoneAlias = zoneAlias;
        this.channelAlias = channelAlias;
    }
}
