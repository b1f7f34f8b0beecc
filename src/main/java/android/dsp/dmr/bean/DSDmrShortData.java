package android.dsp.dmr.bean;

public class DSDmrShortData {
    public int callType;
    public int sourceID;
    public int targetID;
    public byte[] data;
}
