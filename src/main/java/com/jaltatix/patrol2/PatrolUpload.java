package com.jaltatix.patrol2;

public class PatrolUpload {
    private int type;
    private String data;

    public PatrolUpload(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
