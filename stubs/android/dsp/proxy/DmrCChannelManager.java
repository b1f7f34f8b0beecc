// Stand-in for the device framework's DSP service proxy (DmrCChannelManager).
package android.dsp.proxy;

public class DmrCChannelManager {
}
