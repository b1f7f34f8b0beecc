// Stand-in for the device framework's DSP data bean: a DMR trunking message received.
package android.dsp.dmrT.bean;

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
