// Stand-in for the Mapbox Maps SDK's Icon (its native libmapbox-gl can't load under Robolectric): a marker image.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {
	private final Bitmap bitmap;

	Icon(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
