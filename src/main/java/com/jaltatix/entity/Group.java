package com.jaltatix.entity;

public class Group {
    private long groupId;
    private String groupName;
    private int groupTopIndex;
    private int position;
    private String initials;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupTopIndex() {
        return groupTopIndex;
    }

    public void setGroupTopIndex(int groupTopIndex) {
        this.groupTopIndex = groupTopIndex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }
}
