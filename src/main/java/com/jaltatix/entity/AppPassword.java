package com.jaltatix.entity;

public class AppPassword {
    private int code;
    private String appPwd;

    public int getCode() {
        return code;
    }

    public String getAppPwd() {
        return appPwd;
    }
}
