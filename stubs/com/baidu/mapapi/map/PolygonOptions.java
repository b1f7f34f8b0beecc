// Stand-in for the Baidu Map SDK's PolygonOptions: the points, fill and outline of a polygon to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolygonOptions extends OverlayOptions {
	private List<LatLng> points;
	private int fillColor;
	private Stroke stroke;
	private int zIndex;

	public PolygonOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public PolygonOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (points == null || points.size() < 3) {
			throw new IllegalArgumentException("a polygon needs at least 3 points");
		}
		Overlay o = new Overlay();
		o.label = "polygon of " + points.size() + " points";
		return o;
	}
}
