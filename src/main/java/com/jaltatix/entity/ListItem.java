package com.jaltatix.entity;

public class ListItem {
    private String name;
    private int iconResId;
    private Object tag;

    public ListItem(String name, int iconResId, Object tag) {
        this.name = name;
        this.iconResId = iconResId;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
