// Stand-in for the device framework's DSP callback; does nothing unless overridden.
package android.dsp.proxy;

import android.dsp.dmr.bean.DSDmrCZoneChannelInfo;

public class DmrCChannelManagerListener {
    public void onUnsolCurrentZoneChannel(DSDmrCZoneChannelInfo dsDmrCZoneChannelInfo) {
    }

    public void onsetZoneChannelAck(int result) {
    }
}
