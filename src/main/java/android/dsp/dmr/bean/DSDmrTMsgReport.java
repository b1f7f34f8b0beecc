package android.dsp.dmr.bean;

public class DSDmrTMsgReport {
    public int Result;
    public int CallType;
    public int SourceID;
    public int TargetID;
    public int MsgType;
    public int Reserved;
}
