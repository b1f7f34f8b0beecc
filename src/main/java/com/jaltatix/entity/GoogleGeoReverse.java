/*
 * Holds a parsed reverse-geocoding reply: a status string, a list of ReverseResult entries and an
 * untyped plus_code value, each with plain accessors.
 */
package com.jaltatix.entity;

import java.util.ArrayList;

public class GoogleGeoReverse {
    private Object plus_code;
    /**
     * Starts as an empty list, so getResults is non-null until setResults replaces it, possibly
     * with null.
     */
    private ArrayList<ReverseResult> results = new ArrayList<>();
    private String status;
    public Object getPlus_code() {
        return plus_code;
    }
    public void setPlus_code(Object plus_code) {
        this.plus_code = plus_code;
    }
    public ArrayList<ReverseResult> getResults() {
        return results;
    }
    public void setResults(ArrayList<ReverseResult> results) {
        this.results = results;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
