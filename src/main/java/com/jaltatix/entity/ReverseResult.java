package com.jaltatix.entity;

public class ReverseResult {
    private String formatted_address;
    private String place_id;

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getPlace_id() {
        return place_id;
    }
}
