// Stand-in for a radio vendor auto SDK's LED service client.
package com.meige.autosdk.led;

public class LedServiceManager {
}
