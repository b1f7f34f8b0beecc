// Stand-in for the Mapbox Maps SDK's Polygon (its native libmapbox-gl can't load under Robolectric): a polygon kept on a map until removed.
package com.mapbox.mapboxsdk.annotations;

public class Polygon extends Annotation {
	private final int size;

	Polygon(PolygonOptions o) {
		size = o.points.size();
	}

	@Override
	public String toString() {
		return "polygon of " + size + " points";
	}
}
