// Stand-in for the device framework's DSP service proxy (DmrMptManager); the radio is absent here, so commands go nowhere.
package android.dsp.dmr;

import java.util.ArrayList;
import java.util.List;

public class DmrMptManager {
    private final List<DmrMptManagerListener> mListeners = new ArrayList<>();

    public void registerListener(DmrMptManagerListener listener) {
        mListeners.add(listener);
    }

    public static class DmrMptManagerListener {
        public void HRCPP_MPT_Broadcast_ControlChannelInformation(int ChannelNumber, int RSSI, int RxFrequency, int TxFrequency) {
        }
    }
}
