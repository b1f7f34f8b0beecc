// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class DSDmrTMsgReport {
    public int Result;
    public int CallType;
    public int SourceID;
    public int TargetID;
    public int MsgType;
    public int Reserved;

    public DSDmrTMsgReport(int Result, int CallType, int SourceID, int TargetID, int MsgType, int Reserved) {
        this.Result = Result;
        this.CallType = CallType;
        this.SourceID = SourceID;
        this.TargetID = TargetID;
        this.MsgType = MsgType;
        this.Reserved = Reserved;
    }
}
