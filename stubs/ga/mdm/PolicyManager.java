// Stand-in for a device-management policy service; keeps the infrared policy.
package ga.mdm;

public class PolicyManager {
    private static final PolicyManager sInstance = new PolicyManager();
    private int mIrPolicy;

    public static PolicyManager getInstance() {
        return sInstance;
    }

    public boolean setIrPolicies(int policy) {
        mIrPolicy = policy;
        return true;
    }
}
