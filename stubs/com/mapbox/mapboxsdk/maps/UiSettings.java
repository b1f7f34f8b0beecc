// Stand-in for the Mapbox Maps SDK's UiSettings (its native libmapbox-gl can't load under Robolectric): the map's gesture switches.
package com.mapbox.mapboxsdk.maps;

public class UiSettings {
	boolean rotateGestures = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}
}
