package com.evdenor.api.base.dmr;

import com.evdenor.api.SDKException;
import com.evdenor.api.base.bean.DSDmrCChannelInfo;

public interface ChannelCManager {
    void setDmrCZoneChannel(int zoneNum, int channelNum) throws SDKException;

    DSDmrCChannelInfo getDmrCZoneChannelInfo(int zoneNum, int channelNum) throws SDKException;

    int getDmrCChannelNumberofZone(int zoneNum) throws SDKException;

    com.evdenor.api.base.bean.DSDmrCZoneChannelInfo getCurrentZoneChannelInfo() throws SDKException;

    void registerListener(DmrCChannelManagerListener listener) throws SDKException;

    void unregisterListener(DmrCChannelManagerListener listener) throws SDKException;
}
