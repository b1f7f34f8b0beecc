package android.dsp.proxy;

import android.dsp.dmr.bean.DSDmrTControlChannelInformation;

public class DmrTRegisterManagerListener {
    public void unsolControlChannelInfomation(DSDmrTControlChannelInformation controlChannelInfomation) {
    }
}
