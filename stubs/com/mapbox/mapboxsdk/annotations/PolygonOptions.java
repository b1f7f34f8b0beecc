// Stand-in for the Mapbox Maps SDK's PolygonOptions (its native libmapbox-gl can't load under Robolectric): the points and colours of a polygon.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
	final List<LatLng> points = new ArrayList<>();
	int fillColor, strokeColor;

	public PolygonOptions addAll(List<LatLng> points) {
		this.points.addAll(points);
		return this;
	}

	public PolygonOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public Polygon getPolygon() {
		return new Polygon(this);
	}
}
