// Stand-in for the Mapbox Maps SDK's LatLng (its native libmapbox-gl can't load under Robolectric): a point in degrees.
package com.mapbox.mapboxsdk.geometry;

public class LatLng {
	private final double latitude;
	private final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
