// Stand-in for the device framework's DSP service proxy (TetraManager); the radio is absent here, so commands go nowhere.
package android.dsp.proxy;

public class TetraManager {
    private final TetraConfigurationManager mConfigurationManager = new TetraConfigurationManager();
    private final TetraRegistrationManager mRegistrationManager = new TetraRegistrationManager();
    private final TetraSDSManager mSDSManager = new TetraSDSManager();
    private final TetraTalkGroupManager mTalkGroupManager = new TetraTalkGroupManager();

    public TetraConfigurationManager getTetraConfigurationManager() {
        return mConfigurationManager;
    }

    public TetraRegistrationManager getTetraRegistrationManager() {
        return mRegistrationManager;
    }

    public TetraSDSManager getTetraSDSManager() {
        return mSDSManager;
    }

    public TetraTalkGroupManager getTetraTalkGroupManager() {
        return mTalkGroupManager;
    }

    public int getTetraISSI() {
        return 0;
    }

    public int getTetraMccLength() {
        return 0;
    }

    public int getTetraMncLength() {
        return 0;
    }

    public int getTetraE2EEType() {
        return 0;
    }

    public int getTetraE2EEEncryptService() {
        return 0;
    }
}
