// Stand-in for the Google Maps SDK's Marker (play-services-maps is not on Maven Central): keeps what the code sets and tells its map to show it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
	private final GoogleMap map;
	private LatLng position;
	private String title, snippet;
	private BitmapDescriptor icon;
	private boolean visible = true, infoShown, removed;

	public Marker(GoogleMap map, MarkerOptions o) {
		this.map = map;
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
		map.update();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		map.update();
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
		map.update();
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		map.update();
	}

	public boolean isInfoWindowShown() {
		return infoShown && !removed;
	}

	public void showInfoWindow() {
		infoShown = true;
		map.update();
	}

	public void hideInfoWindow() {
		infoShown = false;
		map.update();
	}

	public void remove() {
		removed = true;
		map.update();
	}

	@Override
	public String toString() {
		return removed ? null : visible ? "marker " + title + " @" + position : "";
	}
}
