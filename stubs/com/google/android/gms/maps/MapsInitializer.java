// Stand-in for the Google Maps SDK's MapsInitializer (play-services-maps is not on Maven Central): this map needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
	public static void initialize(Context context) {
	}
}
