// Stand-in for the Mapbox Maps SDK's Annotation (its native libmapbox-gl can't load under Robolectric): a shape kept on a MapboxMap until removed.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public abstract class Annotation {
	MapboxMap mapboxMap;

	public void setMapboxMap(MapboxMap mapboxMap) {
		this.mapboxMap = mapboxMap;
	}

	public void remove() {
		if (mapboxMap != null) {
			mapboxMap.removeAnnotation(this);
			mapboxMap = null;
		}
	}
}
