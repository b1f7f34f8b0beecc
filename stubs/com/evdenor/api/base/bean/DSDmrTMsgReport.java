// Stand-in for the radio SDK's data bean: the DSP framework's DSDmrTMsgReport with a constructor.
package com.evdenor.api.base.bean;

public class DSDmrTMsgReport extends android.dsp.dmr.bean.DSDmrTMsgReport {
    public DSDmrTMsgReport(int Result, int CallType, int SourceID, int TargetID, int MsgType, int Reserved) {
        this.Result = Result;
        this.CallType = CallType;
        this.SourceID = SourceID;
        this.TargetID = TargetID;
        this.MsgType = MsgType;
        this.Reserved = Reserved;
    }
}
