// Stand-in for a body-camera vendor's device manager (lights, keys, IR).
package com.hech5.devicemanager;

public class DeviceManager {
}
