// Stand-in for a device-management policy service.
package ga.mdm;

public class PolicyManager {
}
