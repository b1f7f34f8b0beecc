package com.jaltatix.manager.zfyadapter;

public class DefaultZfyExecute extends AbstractZfyExecute {
    private static DefaultZfyExecute defaultZfyExecute;

    private DefaultZfyExecute(ServiceEventDispatcher serviceEventDispatcher, KeyEventAndHardwareComandToServiceEventConverter converter) {
        super(serviceEventDispatcher, converter);
    }

    public static DefaultZfyExecute getInstance(ServiceEventDispatcher serviceEventDispatcher, KeyEventAndHardwareComandToServiceEventConverter converter) {
        if (defaultZfyExecute == null) {
            defaultZfyExecute = new DefaultZfyExecute(serviceEventDispatcher, converter);
        }
        return defaultZfyExecute;
    }
}
