package com.jaltatix.entity;

import com.jaltatix.common.Config;

public class CountryMap {
    public static Country getCountry() {
        if (Config.IsVersionType(Config.VERSION_qpatch)) {
            return CountryQpatch.getInstance();
        }
        if (Config.IsVersionType(Config.VERSION_MiniServer)) {
            return CountryOnlyIP.getInstance();
        }
        return CountryNormal.getInstance();
    }
}
