// Stand-in for the Google Maps SDK's BitmapDescriptor (play-services-maps is not on Maven Central): holds a marker image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
