// Stand-in for a radio vendor auto SDK's LED service client.
package com.dream.autosdk.led;

public class LedServiceManager {
}
