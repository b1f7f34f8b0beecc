package com.jaltatix.callback;

public interface ReverseGeoCodeCallback {
    void setAddress(String address);

    void setMileage(String mileage);
}
