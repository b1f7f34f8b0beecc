// Stand-in for the Mapbox Maps SDK's PolylineOptions (its native libmapbox-gl can't load under Robolectric): the points and style of a line.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	final List<LatLng> points = new ArrayList<>();
	float width = 1;
	int color = 0xff000000;

	public PolylineOptions addAll(List<LatLng> points) {
		this.points.addAll(points);
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public Polyline getPolyline() {
		return new Polyline(this);
	}
}
