package com.jaltatix.device.handler;

import com.jaltatix.PocService;

public class BaoJie extends DeviceHandler {

    public BaoJie(PocService service) {
        super(service);
    }
}
