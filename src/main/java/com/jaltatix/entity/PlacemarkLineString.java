package com.jaltatix.entity;

import java.util.ArrayList;

public class PlacemarkLineString {
    private String name;
    private ArrayList<LatLng> latLngs = new ArrayList<>();

    public void addLatLng(LatLng latLng) {
        latLngs.add(latLng);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<LatLng> getLatLngs() {
        return latLngs;
    }
}
