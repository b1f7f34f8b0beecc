package com.jaltatix.device.handler;

import com.jaltatix.PocService;

public class ZfyN280 extends DeviceHandler {

    public ZfyN280(PocService service) {
        super(service);
    }
}
