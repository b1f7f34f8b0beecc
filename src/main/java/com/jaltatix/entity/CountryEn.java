/*
 * Gives each supported country a fixed integer index and picks a default one from the device
 * locale's region code, as the Country interface requires. Callers get the one shared instance
 * through getInstance, then use getDefaultCountry or the named getters. Countries missing from
 * this set come back as -1, and isChina is always false here.
 */
package com.jaltatix.entity;

import com.jaltatix.common.Config;

import java.util.Locale;

public class CountryEn implements Country {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static CountryEn instance;

    /**
     * Indexes are consecutive from 0 through 35 in declaration order, with Custom following at 36.
     */
    private final int America = 0;
    private final int Australia = 1;
    private final int Bangladesh = 2;
    private final int Brazil = 3;
    private final int Canada = 4;
    private final int Chile = 5;
    private final int Congo = 6;
    private final int CostaRica = 7;
    private final int Salvador = 8;
    private final int France = 9;
    private final int Germany = 10;
    private final int HongKong = 11;
    private final int India = 12;
    private final int Indonesia = 13;
    private final int Ireland = 14;
    private final int Israel = 15;
    private final int Italy = 16;
    private final int IvoryCoast = 17;
    private final int Kazakhstan = 18;
    private final int Netherlands = 19;
    private final int NewZealand = 20;
    private final int Nigeria = 21;
    private final int Malaysia = 22;
    private final int Mexico = 23;
    private final int Philippines = 24;
    private final int Poland = 25;
    private final int Russia = 26;
    private final int Singapore = 27;
    private final int Panama = 28;
    private final int SouthAfrica = 29;
    private final int SouthKorea = 30;
    private final int Spain = 31;
    private final int SriLanka = 32;
    private final int TaiWan = 33;
    private final int Thailand = 34;
    private final int England = 35;

    private final int Custom = 36;

    public static CountryEn getInstance() {
        if (instance == null) {
            instance = new CountryEn();
        }
        return instance;
    }

    @Override
    public int getDefaultCountry() {
        // Region codes are compared exactly; for a zh-HK locale getCountry returns HK and the
        // method answers 11.
        String country = Locale.getDefault().getCountry();
        if (country.equals("HK")) {
            return HongKong;
        }
        if (country.equals("TW")) {
            return TaiWan;
        }
        // Checked after the two region tests, so an HK or TW locale keeps its region even when
        // Config.IsRedPTTVersion() is true; otherwise that flag selects Salvador, index 8, and
        // every other case falls back to America, index 0.
        if (Config.IsRedPTTVersion()) {
            return Salvador;
        }
        return America;
    }

    @Override
    public boolean isChina(int country) {
        return false;
    }

    @Override
    public int getSalvador() {
        return Salvador;
    }

    @Override
    public int getCustom() {
        return Custom;
    }

    @Override
    public int getPanama() {
        return Panama;
    }

    @Override
    public int getThailand() {
        return Thailand;
    }

    @Override
    public int getVietnam() {
        // -1 lies outside 0 to 36 and marks a country that this set does not include.
        return -1;
    }

    @Override
    public int getMyanmar() {
        return -1;
    }

    @Override
    public int getMexico() {
        return Mexico;
    }

}
