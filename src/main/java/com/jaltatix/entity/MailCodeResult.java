package com.jaltatix.entity;

public class MailCodeResult {
    private String result;
    private String random;

    public String getResult() {
        return result;
    }

    public String getRandom() {
        return random;
    }
}
