// Stand-in for the radio SDK's data bean.
package com.evdenor.api.base.bean;

public class TetraDReceiveShortMessage {
    public int E2EEncryption;
    public int CallingIdType;
    public int CallingMcc;
    public int CallingMnc;
    public int CallingSsi;
    public int CalledIdType;
    public int CalledMcc;
    public int CalledMnc;
    public int CalledSsi;
    public byte[] Data;

    public TetraDReceiveShortMessage(int E2EEncryption, int CallingIdType, int CallingMcc, int CallingMnc, int CallingSsi, int CalledIdType, int CalledMcc, int CalledMnc, int CalledSsi, byte[] Data) {
        this.E2EEncryption = E2EEncryption;
        this.CallingIdType = CallingIdType;
        this.CallingMcc = CallingMcc;
        this.CallingMnc = CallingMnc;
        this.CallingSsi = CallingSsi;
        this.CalledIdType = CalledIdType;
        this.CalledMcc = CalledMcc;
        this.CalledMnc = CalledMnc;
        this.CalledSsi = CalledSsi;
        this.Data = Data;
    }
}
