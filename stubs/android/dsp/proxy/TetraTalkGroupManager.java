// Stand-in for the device framework's DSP service proxy (TetraTalkGroupManager).
package android.dsp.proxy;

public class TetraTalkGroupManager {
}
