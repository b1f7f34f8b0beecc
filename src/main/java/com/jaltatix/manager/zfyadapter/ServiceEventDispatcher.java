package com.jaltatix.manager.zfyadapter;

public interface ServiceEventDispatcher {
    boolean dispatch(ServiceEvent serviceEvent);
}
