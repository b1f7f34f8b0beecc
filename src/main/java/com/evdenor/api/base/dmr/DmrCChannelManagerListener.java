package com.evdenor.api.base.dmr;

import com.evdenor.api.base.bean.DSDmrCZoneChannelInfo;

public interface DmrCChannelManagerListener {
    void onUnsolCurrentZoneChannel(DSDmrCZoneChannelInfo info);

    void onsetZoneChannelAck(int result);
}
