package com.jaltatix.entity;

public class Driver {
    private long id;
    private String name;
    private String tel;
    private String service_unit;
    private int todayOrderCount;
    private int monthOrderCount;
    private int receiveNumber;
    private long[] orderIds;
    private double lat;
    private double lng;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getService_unit() {
        return service_unit;
    }

    public int getTodayOrderCount() {
        return todayOrderCount;
    }

    public int getMonthOrderCount() {
        return monthOrderCount;
    }

    public int getReceiveNumber() {
        return receiveNumber;
    }

    public long[] getOrderIds() {
        return orderIds;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
