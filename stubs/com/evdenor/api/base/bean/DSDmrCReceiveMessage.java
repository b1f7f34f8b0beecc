// Stand-in for the radio SDK's data bean: the DSP framework's DSDmrCReceiveMessage with a constructor.
package com.evdenor.api.base.bean;

public class DSDmrCReceiveMessage extends android.dsp.dmr.bean.DSDmrCReceiveMessage {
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
