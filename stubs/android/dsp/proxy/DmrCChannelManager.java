// Stand-in for the device framework's DSP service proxy (DmrCChannelManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

import android.dsp.dmr.bean.DSDmrCChannelInfo;
import android.dsp.dmr.bean.DSDmrCZoneChannelInfo;
import android.dsp.dmr.bean.DSDmrCZoneInfo;

import java.util.ArrayList;
import java.util.List;

public class DmrCChannelManager {
    private final List<DmrCChannelManagerListener> mListeners = new ArrayList<>();
    private final List<DSDmrCZoneInfo> mZones = new ArrayList<>();
    private final List<List<DSDmrCChannelInfo>> mZoneChannels = new ArrayList<>();
    private final DSDmrCZoneChannelInfo mCurrent = new DSDmrCZoneChannelInfo();

    public void registerListener(DmrCChannelManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(DmrCChannelManagerListener listener) {
        mListeners.remove(listener);
    }

    public List<DSDmrCZoneInfo> getDmrCZoneList() {
        return mZones;
    }

    public List<DSDmrCChannelInfo> getDmrCZoneOfChannelList(int zoneIndex) {
        return mZoneChannels.get(zoneIndex);
    }

    public DSDmrCZoneChannelInfo getCurrentZoneChannelInfo() {
        return mCurrent;
    }

    public void setDmrCZoneChannel(int zoneNum, int channelNum) {
        mCurrent.zoneNum = zoneNum;
        mCurrent.channelNum = channelNum;
    }
}
