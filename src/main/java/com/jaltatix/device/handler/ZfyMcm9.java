package com.jaltatix.device.handler;

import com.jaltatix.PocService;

public class ZfyMcm9 extends DeviceHandler {

    public ZfyMcm9(PocService service) {
        super(service);
    }
}
