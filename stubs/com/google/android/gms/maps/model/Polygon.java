// Stand-in for the Google Maps SDK's Polygon (play-services-maps is not on Maven Central): a polygon kept on a map until removed.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Polygon {
	private final GoogleMap map;
	private final int size;
	private boolean removed;

	public Polygon(GoogleMap map, PolygonOptions o) {
		this.map = map;
		size = o.points.size();
	}

	public void remove() {
		removed = true;
		map.update();
	}

	@Override
	public String toString() {
		return removed ? null : "polygon of " + size + " points";
	}
}
