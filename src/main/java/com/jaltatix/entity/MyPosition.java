package com.jaltatix.entity;

public class MyPosition {
    private long userId;
    private double lat;
    private double lng;
    private double speed;
    private double direction;
    private String uploadTime;

    public long getUserId() {
        return userId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getSpeed() {
        return speed;
    }

    public double getDirection() {
        return direction;
    }

    public String getUploadTime() {
        return uploadTime;
    }
}
