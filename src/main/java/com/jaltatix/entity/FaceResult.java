package com.jaltatix.entity;

public class FaceResult {
    private String name;
    private boolean result;

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
