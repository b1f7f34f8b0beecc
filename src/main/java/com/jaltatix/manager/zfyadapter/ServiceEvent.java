package com.jaltatix.manager.zfyadapter;

import java.util.List;

public interface ServiceEvent {
    String getName();

    ServiceEventTypeEnum getType();

    State getState();

    void setState(State state);

    List<String> getCommand();

    void setCommand(List<String> command);
}
