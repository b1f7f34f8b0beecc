package com.jaltatix.device.handler;

import com.jaltatix.PocService;

public class B5 extends DeviceHandler {

    public B5(PocService service) {
        super(service);
    }
}
