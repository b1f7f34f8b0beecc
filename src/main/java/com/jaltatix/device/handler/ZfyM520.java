package com.jaltatix.device.handler;

import com.jaltatix.PocService;

public class ZfyM520 extends DeviceHandler {

    public ZfyM520(PocService service) {
        super(service);
    }
}
