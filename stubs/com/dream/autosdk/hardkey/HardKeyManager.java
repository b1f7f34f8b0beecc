// Stand-in for a radio vendor auto SDK's hard-key service client.
package com.dream.autosdk.hardkey;

public class HardKeyManager {
}
