// Stand-in for a radio vendor auto SDK's hard-key service client.
package com.meige.autosdk.hardkey;

public class HardKeyManager {
}
