package android.dsp.dmr.bean;

public class DSDmrCChannelInfo {
    public String channelAlias;
    public int channelIndex;
    public int channelType;
}
