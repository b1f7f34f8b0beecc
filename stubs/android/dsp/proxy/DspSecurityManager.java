// Stand-in for the device framework's DSP security proxy; no radio here, so no licence and no key.
package android.dsp.proxy;

public class DspSecurityManager {
    public byte[] GetDecryptedkeyByType(int keyType) {
        return null;
    }

    public boolean getLicenseByIndex(int index) {
        return false;
    }

    public boolean isEnhancedE2eeEnable() {
        return false;
    }
}
