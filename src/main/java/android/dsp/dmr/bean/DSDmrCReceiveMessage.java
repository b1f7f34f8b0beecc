package android.dsp.dmr.bean;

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
}
