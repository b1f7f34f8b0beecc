package com.jaltatix.entity;

import com.jaltatix.common.Config;

public class CountryMap {
    public static Country getCountry() {
        if (Config.IsVersionType(69)) {
            return CountryQpatch.getInstance();
        }
        if (Config.IsVersionType(559)) {
            return CountryOnlyIP.getInstance();
        }
        return CountryNormal.getInstance();
    }
}
