// Stand-in for the Mapbox Maps SDK's Marker (its native libmapbox-gl can't load under Robolectric): keeps what the code sets.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class Marker extends Annotation {
	private LatLng position;
	private String title, snippet;
	private Icon icon;
	private boolean infoShown;

	Marker(MarkerOptions o) {
		position = o.position;
		title = o.title;
		snippet = o.snippet;
		icon = o.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		changed();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		changed();
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
		changed();
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public boolean isInfoWindowShown() {
		return infoShown;
	}

	public void showInfoWindow(MapboxMap map, MapView view) {
		infoShown = true;
		map.updateMarker(this);
	}

	public void hideInfoWindow() {
		infoShown = false;
		changed();
	}

	private void changed() {
		if (mapboxMap != null) {
			mapboxMap.updateMarker(this);
		}
	}

	@Override
	public String toString() {
		return "marker " + title + " @" + position;
	}
}
