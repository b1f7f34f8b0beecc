/*
 * Holds access-point settings: SSID, password and an integer security value. The no-arg
 * constructor yields empty strings and security 0.
 */
package com.renrimex.bean;

public class Wifi_ApInfo {
    public String mSSID = null;
    public String mPassword = null;
    public int mSecurity = 0;

    public Wifi_ApInfo() {
        this.mSSID = "";
        this.mPassword = "";
        this.mSecurity = 0;
    }

    public Wifi_ApInfo(String ssid, String password, int security) {
        this.mSSID = ssid;
        this.mPassword = password;
        this.mSecurity = security;
    }
}
