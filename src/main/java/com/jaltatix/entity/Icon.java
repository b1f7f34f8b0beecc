package com.jaltatix.entity;

public class Icon {
    private int drawableId;
    private String name;

    public Icon(int drawableId, String name) {
        this.drawableId = drawableId;
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }
}
