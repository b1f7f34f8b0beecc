// Stand-in for the Google Maps SDK's Polyline (play-services-maps is not on Maven Central): a line kept on a map until removed.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Polyline {
	private final GoogleMap map;
	private final int size;
	private boolean removed;

	public Polyline(GoogleMap map, PolylineOptions o) {
		this.map = map;
		size = o.points.size();
	}

	public void remove() {
		removed = true;
		map.update();
	}

	@Override
	public String toString() {
		return removed ? null : "line of " + size + " points";
	}
}
