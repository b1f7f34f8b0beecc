// Stand-in for the Google Maps SDK's BitmapDescriptorFactory (play-services-maps is not on Maven Central): wraps bitmaps.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
