// Stand-in for the Mapbox Maps SDK's MarkerOptions (its native libmapbox-gl can't load under Robolectric): the settings of a marker to add.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions {
	LatLng position;
	String title, snippet;
	Icon icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(Icon icon) {
		this.icon = icon;
		return this;
	}

	public Marker getMarker() {
		return new Marker(this);
	}
}
