package com.evdenor.api.base.bean;

public class DSDmrCZoneChannelInfo {
    public int zoneNum;
    public int channelNum;
    public int channelType;
    public int channelIndex;
    public String zoneAlias;
    public String channelAlias;
}
