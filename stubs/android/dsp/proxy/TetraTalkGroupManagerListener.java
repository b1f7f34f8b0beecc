// Stand-in for the device framework's DSP callback (TetraTalkGroupManagerListener); its methods do nothing unless overridden.
package android.dsp.proxy;

public class TetraTalkGroupManagerListener {
}
