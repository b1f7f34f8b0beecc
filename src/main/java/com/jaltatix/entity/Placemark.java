package com.jaltatix.entity;

import java.util.ArrayList;

public class Placemark {
    private String name;
    private ArrayList<PlacemarkPoint> placemarkPoints = new ArrayList<>();
    private ArrayList<PlacemarkPolygon> placemarkPolygons = new ArrayList<>();
    private ArrayList<PlacemarkLineString> placemarkLineStrings = new ArrayList<>();

    public void addPoint(PlacemarkPoint point) {
        placemarkPoints.add(point);
    }

    public void addPolygon(PlacemarkPolygon polygon) {
        placemarkPolygons.add(polygon);
    }

    public void addLineString(PlacemarkLineString lineString) {
        placemarkLineStrings.add(lineString);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PlacemarkPoint> getPlacemarkPoints() {
        return placemarkPoints;
    }

    public ArrayList<PlacemarkPolygon> getPlacemarkPolygons() {
        return placemarkPolygons;
    }

    public ArrayList<PlacemarkLineString> getPlacemarkLineStrings() {
        return placemarkLineStrings;
    }
}
