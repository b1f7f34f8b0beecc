package com.jaltatix.manager.zfyadapter;

import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.ActiveSystemEvent;

public abstract class AbstractZfyExecute implements ZfyExecute {
    private ServiceEventDispatcher serviceEventDispatcher;
    private KeyEventAndHardwareComandToServiceEventConverter toServiceEventConverter;

    protected AbstractZfyExecute(ServiceEventDispatcher serviceEventDispatcher, KeyEventAndHardwareComandToServiceEventConverter toServiceEventConverter) {
        this.serviceEventDispatcher = serviceEventDispatcher;
        this.toServiceEventConverter = toServiceEventConverter;
    }

    public KeyEventAndHardwareComandToServiceEventConverter getToServiceEventConverter() {
        return toServiceEventConverter;
    }

    private boolean dispatch(ServiceEvent serviceEvent) {
        return serviceEventDispatcher != null && serviceEventDispatcher.dispatch(serviceEvent);
    }

    @Override
    public boolean handle(Intent intent) {
        return toServiceEventConverter != null && dispatch(toServiceEventConverter.convert(intent));
    }

    @Override
    public boolean handle(KeyEvent event) {
        return toServiceEventConverter != null && dispatch(toServiceEventConverter.convert(event));
    }

    @Override
    public boolean handle(ActiveSystemEvent systemEvent) {
        return toServiceEventConverter != null && dispatch(toServiceEventConverter.convert(systemEvent));
    }
}
