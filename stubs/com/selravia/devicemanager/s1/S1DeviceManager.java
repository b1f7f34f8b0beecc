// Stand-in for a body-camera vendor's device manager.
package com.selravia.devicemanager.s1;

public class S1DeviceManager {
}
