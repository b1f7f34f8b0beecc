// Stand-in for the device framework's DSP service proxy (TetraConfigurationManager).
package android.dsp.proxy;

public class TetraConfigurationManager {
}
