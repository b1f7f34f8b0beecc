package com.jaltatix.manager.zfyadapter;

import java.util.List;

public enum ServiceEventEnum implements ServiceEvent {
    PTT_START(ServiceEventTypeEnum.KEYEVENT),
    PTT_END(ServiceEventTypeEnum.KEYEVENT),
    VIDEO_RECORD(ServiceEventTypeEnum.KEYEVENT),
    VIDEO_RECORD_START(ServiceEventTypeEnum.KEYEVENT),
    VIDEO_RECORD_END(ServiceEventTypeEnum.KEYEVENT),
    VIDEO_UPLOAD(ServiceEventTypeEnum.KEYEVENT),
    AUDIO(ServiceEventTypeEnum.KEYEVENT),
    PICTURE(ServiceEventTypeEnum.KEYEVENT),
    PICTURE_END(ServiceEventTypeEnum.KEYEVENT),
    SOS(ServiceEventTypeEnum.KEYEVENT),
    MARK_IMPORTANT_VIDEO(ServiceEventTypeEnum.KEYEVENT),
    NIGHT(ServiceEventTypeEnum.HAEDWARD),
    LASER(ServiceEventTypeEnum.HAEDWARD),
    FLASH(ServiceEventTypeEnum.HAEDWARD),
    LED(ServiceEventTypeEnum.HAEDWARD);

    private ServiceEventTypeEnum type;
    private State state;
    private List<String> command;

    ServiceEventEnum(ServiceEventTypeEnum type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public ServiceEventTypeEnum getType() {
        return type;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }

    @Override
    public List<String> getCommand() {
        return command;
    }

    @Override
    public void setCommand(List<String> command) {
        this.command = command;
    }
}
