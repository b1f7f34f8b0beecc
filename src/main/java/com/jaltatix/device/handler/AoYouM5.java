package com.jaltatix.device.handler;

import com.jaltatix.PocService;

public class AoYouM5 extends DeviceHandler {

    public AoYouM5(PocService service) {
        super(service);
    }
}
