// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class DSDmrCReceiveMessage {
    public int serialNum;
    public int callType;
    public int sourceID;
    public int targetID;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int second;
    public int minute;
    public int ChannelType;
    public String msg;

    public DSDmrCReceiveMessage(int serialNum, int callType, int sourceID, int targetID, int year, int month, int day, int hour, int second, int minute, int ChannelType, String msg) {
        this.serialNum = serialNum;
        this.callType = callType;
        this.sourceID = sourceID;
        this.targetID = targetID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.second = second;
        this.minute = minute;
        this.ChannelType = ChannelType;
        this.msg = msg;
    }
}
