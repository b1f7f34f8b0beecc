/*
 * Describes one Wi-Fi network: SSID, key, security, MAC, signal, network id and a Wifi_State. Each
 * constructor fills every field, so no field stays null unless a null argument is passed. Unset
 * strings become empty, state becomes UNKNOWN and network id becomes -1. The scan-style
 * six-argument constructor always clears the key, and the two-argument one carries only SSID and
 * key. The setters update state, network id and security in place on the shared public fields.
 */
package com.renrimex.bean;

public class Wifi_DevInfo {
    public enum Wifi_State{
        CONNECTED,
        CONNECTED_INVALID,
        CONNECTING,
        SAVED,                    //已保存
        SUSPENDED,                //挂起
        DISCONNECTING,
        DISCONNECTED,
        UNKNOWN;
    };

    public String mSSID     = null;
    public String mKey      = null;                                 //密码
    public String mSecurity = null;                                 //加密方式
    public String mMac      = null;                                 //mac地址
    public int mSignal      = 0;                                    //信号强度
    public int mNetWorkId   = 0;                                    //网络ID(未设置时为-1)
    public Wifi_State mStates = Wifi_State.UNKNOWN;                 //当前状态

    public Wifi_DevInfo() {
        this.mSSID      = "";
        this.mKey       = "";
        this.mSecurity  = "";
        this.mMac       = "";
        this.mStates    = Wifi_State.UNKNOWN;
        this.mSignal    = 0;
        this.mNetWorkId = -1;
    }

    /**
     * Security, MAC, signal and network id get their unset values, so a caller holding only SSID
     * and key still has a complete object.
     */
    public Wifi_DevInfo(String ssid, String key) {
        this.mSSID      = ssid;
        this.mKey       = key;
        this.mSecurity  = "";
        this.mMac       = "";
        this.mStates    = Wifi_State.UNKNOWN;
        this.mSignal    = 0;
        this.mNetWorkId = -1;
    }

    /**
     * No key is taken here, so mKey is set to empty rather than left null.
     */
    public Wifi_DevInfo(String ssid, String mac, String security, Wifi_State states, int signal, int networkId) {
        this.mSSID      = ssid;
        this.mKey       = "";
        this.mSecurity  = security;
        this.mMac       = mac;
        this.mStates    = states;
        this.mSignal    = signal;
        this.mNetWorkId = networkId;
    }

    public void setWifiStates(Wifi_State states) {
        this.mStates = states;
    }

    public void setWifiNetWorkId(int networkId) {
        this.mNetWorkId = networkId;
    }

    public void setWifiSecurity(String security) {
        this.mSecurity = security;
    }
}
