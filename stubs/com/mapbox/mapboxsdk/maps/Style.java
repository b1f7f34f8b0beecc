// Stand-in for the Mapbox Maps SDK's Style (its native libmapbox-gl can't load under Robolectric): the style URI set on a map (no style is fetched or drawn).
package com.mapbox.mapboxsdk.maps;

public class Style {
	private final String uri;

	Style(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	public interface OnStyleLoaded {
		void onStyleLoaded(Style style);
	}
}
