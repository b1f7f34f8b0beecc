// Stand-in for the device framework's DSP service proxy (CommonAccManager).
package android.dsp.proxy;

public class CommonAccManager {
}
