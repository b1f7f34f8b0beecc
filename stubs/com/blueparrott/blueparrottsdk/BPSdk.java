// Stand-in for the BlueParrott headset SDK's entry point: hands out the headset object.
package com.blueparrott.blueparrottsdk;

import android.content.Context;

public class BPSdk {
	private static BPHeadset headset;

	public static synchronized BPHeadset getBPHeadset(Context context) {
		if (headset == null) {
			headset = new BPHeadset();
		}
		return headset;
	}
}
