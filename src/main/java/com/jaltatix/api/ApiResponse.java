package com.jaltatix.api;

import java.util.List;

public class ApiResponse<T> {
    private String event;
    private String msg;
    private List<T> objList;

    public boolean isSuccess() {
        return "0".equals(event);
    }

    public String getEvent() {
        return event;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getObjList() {
        return objList;
    }
}
