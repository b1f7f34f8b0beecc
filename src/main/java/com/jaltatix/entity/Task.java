/*
 * Holds one task's settings: a name, a group, start and end time strings, three interval or
 * reminder numbers, a local flag and three lists of times. The lists start empty and are returned
 * and replaced by reference, so adding to a list taken from a getter changes this task directly.
 * toString shows only the scalar settings.
 */
package com.jaltatix.entity;

import java.util.ArrayList;

public class Task {
    private String name;
    /**
     * Plain int values, each defaulting to 0. This class fixes no unit for them.
     */
    private int contactAdvanceReminder;
    private int contactInterval;
    /**
     * Times are kept as strings, so nothing here enforces a format or that the start comes before
     * the end.
     */
    private String endTime;
    private String startTime;
    private long groupId;
    private int reminderInterval;
    private boolean isLocal = false;  // 本地任务
    /**
     * Each list starts empty rather than null until a setter replaces it. Passing null to a setter
     * makes the matching getter return null.
     */
    private ArrayList<Long> contactTimeList = new ArrayList<>();
    private ArrayList<Long> contactAdvanceTimeList = new ArrayList<>();
    private ArrayList<Long> reminderTimeList = new ArrayList<>();
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getContactAdvanceReminder() {
        return contactAdvanceReminder;
    }
    public void setContactAdvanceReminder(int contactAdvanceReminder) {
        this.contactAdvanceReminder = contactAdvanceReminder;
    }
    public int getContactInterval() {
        return contactInterval;
    }
    public void setContactInterval(int contactInterval) {
        this.contactInterval = contactInterval;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public long getGroupId() {
        return groupId;
    }
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
    public int getReminderInterval() {
        return reminderInterval;
    }
    public void setReminderInterval(int reminderInterval) {
        this.reminderInterval = reminderInterval;
    }
    public ArrayList<Long> getContactTimeList() {
        return contactTimeList;
    }
    public void setContactTimeList(ArrayList<Long> contactTimeList) {
        this.contactTimeList = contactTimeList;
    }
    public ArrayList<Long> getReminderTimeList() {
        return reminderTimeList;
    }
    public void setReminderTimeList(ArrayList<Long> reminderTimeList) {
        this.reminderTimeList = reminderTimeList;
    }
    public ArrayList<Long> getContactAdvanceTimeList() {
        return contactAdvanceTimeList;
    }
    public void setContactAdvanceTimeList(ArrayList<Long> contactAdvanceTimeList) {
        this.contactAdvanceTimeList = contactAdvanceTimeList;
    }
    @Override
    public String toString() {
        // Leaves out isLocal and all three time lists, so two tasks that differ only there print
        // the same.
        return "Task [name=" + name + ", contactAdvanceReminder=" + contactAdvanceReminder + ", contactInterval="
                + contactInterval + ", endTime=" + endTime + ", startTime=" + startTime + ", groupId=" + groupId
                + ", reminderInterval=" + reminderInterval + "]";
    }
    public boolean isLocal() {
        return isLocal;
    }
    /**
     * The field is isLocal but the accessors are isLocal and setLocal, following bean naming for a
     * boolean.
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }
}
