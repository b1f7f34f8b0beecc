package com.jaltatix.entity;

public class SizeStatus {
    public static final int STATUS_MIN = 0;
    public static final int STATUS_MIDDLE = 1;
    public static final int STATUS_MAX = 2;
}
