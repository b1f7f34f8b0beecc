package com.jaltatix.entity;

public class MessageTag implements java.io.Serializable {
    private long id;
    private int type;
    private String name;

    public MessageTag(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
