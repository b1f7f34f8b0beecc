package com.jaltatix.entity;

public class Passenger {
    private int call_car_count;
    private int complain_count;
    private float lat;
    private float lng;

    public int getCall_car_count() {
        return call_car_count;
    }

    public void setCall_car_count(int call_car_count) {
        this.call_car_count = call_car_count;
    }

    public int getComplain_count() {
        return complain_count;
    }

    public void setComplain_count(int complain_count) {
        this.complain_count = complain_count;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }
}
