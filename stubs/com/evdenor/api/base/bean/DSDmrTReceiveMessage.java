// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class DSDmrTReceiveMessage {
    public int serialNum;
    public int callType;
    public int sourceID;
    public int targetID;
    public int msgType;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int reserved;
    public int dataLen;
    public byte[] message;
}
