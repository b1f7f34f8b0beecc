package com.jaltatix.entity;

public class UserVerify {
    private String name;
    private float[] encoding;

    public String getName() {
        return name;
    }

    public float[] getEncoding() {
        return encoding;
    }
}
