package com.jaltatix.entity;

public class GpsPatrolPoint {
    private String name;
    private double lat;
    private double lng;

    @Override
    public String toString() {
        return name + "(" + lat + "," + lng + ")";
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
