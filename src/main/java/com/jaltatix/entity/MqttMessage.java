package com.jaltatix.entity;

public class MqttMessage {
    private String name;
    private String account;
    private String imei;
    private long time;
    private String lat;
    private String lng;
    private String altitude;
    private String bearing;
    private String speed;
    private String nfcId;
    private String nfcName;

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setNfcId(String nfcId) {
        this.nfcId = nfcId;
    }

    public void setNfcName(String nfcName) {
        this.nfcName = nfcName;
    }
}
