package com.jaltatix.entity;

public class WifiData {
    private String ssid;
    private String wifipwd;
    private int wificipther;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getWifipwd() {
        return wifipwd;
    }

    public void setWifipwd(String wifipwd) {
        this.wifipwd = wifipwd;
    }

    public int getWificipther() {
        return wificipther;
    }

    public void setWificipther(int wificipther) {
        this.wificipther = wificipther;
    }
}
