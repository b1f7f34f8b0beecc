// Stand-in for the Mapbox Maps SDK's Polyline (its native libmapbox-gl can't load under Robolectric): a line kept on a map until removed.
package com.mapbox.mapboxsdk.annotations;

public class Polyline extends Annotation {
	private final int size;

	Polyline(PolylineOptions o) {
		size = o.points.size();
	}

	@Override
	public String toString() {
		return "line of " + size + " points";
	}
}
