package com.evdenor.api.base.dmr;

public interface DmrCChannelManagerListener {
}
