package android.dsp.dmr.bean;

public class DSDmrTControlChannelInformation {
    public int rxFrequency;
    public int txFrequency;
}
