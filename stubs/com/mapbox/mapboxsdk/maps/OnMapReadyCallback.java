// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback (its native libmapbox-gl can't load under Robolectric).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
	void onMapReady(MapboxMap mapboxMap);
}
