// Stand-in for the device framework's DSP TETRA data bean.
package android.dsp.tetra.bean;

public class DuTetraTReceiveSDS {
    public int serialNum;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int E2EEncryption;
    public int sequenceNum;
    public int maxNumOfMessage;
    public int aiService;
    public int callingPartIdentity;
    public int ssiCalling;
    public int mccCalling;
    public int mncCalling;
    public int snaCalling;
    public int externalSubscriberNumberCalling;
    public int calledPartIdentity;
    public int ssiCalled;
    public int mccCalled;
    public int mncCalled;
    public int snaCalled;
    public int externalSubscriberNumberCalled;
    public int dataLength;
    public byte[] data;
}
