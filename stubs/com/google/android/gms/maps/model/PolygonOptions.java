// Stand-in for the Google Maps SDK's PolygonOptions (play-services-maps is not on Maven Central): the points and colours of a polygon.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
	final List<LatLng> points = new ArrayList<>();
	int fillColor, strokeColor;
	float strokeWidth = 10;

	public PolygonOptions addAll(Iterable<LatLng> points) {
		for (LatLng p : points) {
			this.points.add(p);
		}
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

	public PolygonOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
