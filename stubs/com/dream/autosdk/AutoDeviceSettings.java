// Stand-in for a radio vendor auto SDK's settings constants.
package com.dream.autosdk;

public class AutoDeviceSettings {
}
