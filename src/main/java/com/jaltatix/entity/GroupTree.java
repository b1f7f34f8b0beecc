package com.jaltatix.entity;

import java.util.ArrayList;

public class GroupTree {
    private String name;
    private long groupId;
    private ArrayList<GroupTree> children = new ArrayList<>();
    private transient long id;
    private transient int index;
    private transient GroupTree parent;
    private transient boolean isChildren;

    public String getName() {
        return name;
    }

    public long getGroupId() {
        return groupId;
    }

    public ArrayList<GroupTree> getChildren() {
        return children;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public GroupTree getParent() {
        return parent;
    }

    public void setParent(GroupTree parent) {
        this.parent = parent;
    }

    public boolean isChildren() {
        return isChildren;
    }

    public void setChildren(boolean isChildren) {
        this.isChildren = isChildren;
    }
}
