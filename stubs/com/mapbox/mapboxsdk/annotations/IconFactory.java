// Stand-in for the Mapbox Maps SDK's IconFactory (its native libmapbox-gl can't load under Robolectric): wraps bitmaps as icons.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;

public class IconFactory {
	private static IconFactory instance;

	public static synchronized IconFactory getInstance(Context context) {
		if (instance == null) {
			instance = new IconFactory();
		}
		return instance;
	}

	public Icon fromBitmap(Bitmap bitmap) {
		return new Icon(bitmap);
	}
}
