package com.jaltatix.manager.zfyadapter;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.manager.NtdzZfyManager;

public class VersionZfyAdapterFactory {
    private static VersionZfyAdapterFactory factory;
    private PocService service;

    private VersionZfyAdapterFactory(PocService service) {
        this.service = service;
    }

    public static VersionZfyAdapterFactory getInstance(PocService service) {
        if (factory == null) {
            factory = new VersionZfyAdapterFactory(service);
        }
        return factory;
    }

    public static boolean isNewZfyAdapterVersion() {
        return Config.VersionType == Config.VERSION_zfy_ntdz;
    }

    public ZfyAdapter getZfyAdapter() {
        if (Config.VersionType == Config.VERSION_zfy_ntdz) {
            return NtdzZfyManager.getInstance(service);
        }
        return null;
    }
}
