package com.jaltatix.patrol2;

public class PatrolUploadResultMsg {
    private String event;
    private String result;

    public String getEvent() {
        return event;
    }

    public String getResult() {
        return result;
    }
}
