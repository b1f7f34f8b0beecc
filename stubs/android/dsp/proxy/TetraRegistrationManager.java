// Stand-in for the device framework's DSP service proxy (TetraRegistrationManager).
package android.dsp.proxy;

public class TetraRegistrationManager {
}
