// Stand-in for a body-camera vendor's device API entry point.
package com.hech5.devicemanager;

public class ApiManager {
}
