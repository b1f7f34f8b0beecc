// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class DsTetraTReceivedShortData {
    public int SubID;
    public int E2EEncryption;
    public int CallingIdType;
    public int CallingSsi;
    public int CallingMcc;
    public int CallingMnc;
    public int NumOfCallingESN;
    public byte[] CallingESN;
    public int CalledIdType;
    public int CalledSsi;
    public int CalledMcc;
    public int CalledMnc;
    public int CalledSNA;
    public int NumOfCalledESN;
    public byte[] CalledESN;
    public int Length;
    public byte[] Data;
}
