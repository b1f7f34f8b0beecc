package com.jaltatix.manager.zfyadapter;

import com.jaltatix.ActiveSystemEvent;

public enum ZfyActiveSystemEventEnum implements ActiveSystemEvent {
    CLOSE_NIGHT(0, ServiceEventEnum.NIGHT),
    OPEN_NIGHT(1, ServiceEventEnum.NIGHT),
    CLOSE_LASER(2, ServiceEventEnum.LASER),
    OPEN_LASER(3, ServiceEventEnum.LASER),
    CLOSE_FLASH(4, ServiceEventEnum.FLASH),
    OPEN_FLASH(5, ServiceEventEnum.FLASH),
    NO_TALK(6, ServiceEventEnum.LED),
    SELF_TALK(7, ServiceEventEnum.LED),
    OTHER_TALK(8, ServiceEventEnum.LED);

    private int state;
    private ServiceEvent serviceEvent;

    ZfyActiveSystemEventEnum(int state, ServiceEvent serviceEvent) {
        this.state = state;
        this.serviceEvent = serviceEvent;
    }

    @Override
    public int getState() {
        return state;
    }

    public ServiceEvent getServiceEvent() {
        return serviceEvent;
    }
}
