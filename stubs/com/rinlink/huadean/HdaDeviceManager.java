// Stand-in for a body-camera vendor's device manager.
package com.rinlink.huadean;

public class HdaDeviceManager {
}
