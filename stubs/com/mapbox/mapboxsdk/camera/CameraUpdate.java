// Stand-in for the Mapbox Maps SDK's CameraUpdate (its native libmapbox-gl can't load under Robolectric): a move of the camera.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class CameraUpdate {
	final LatLng target;
	final Double zoom;
	final double zoomBy;

	CameraUpdate(LatLng target, Double zoom, double zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	public LatLng getTarget(LatLng current) {
		return target != null ? target : current;
	}

	public double getZoom(double current) {
		return (zoom != null ? zoom : current) + zoomBy;
	}
}
