// Stand-in for the Mapbox localization plugin's LocalizationPlugin (its native libmapbox-gl can't load under Robolectric): keeps the label language chosen for the map (no labels are drawn).
package com.mapbox.mapboxsdk.plugins.localization;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.Locale;

public class LocalizationPlugin {
	private final Style style;
	private MapLocale mapLocale;

	public LocalizationPlugin(MapView mapView, MapboxMap mapboxMap, Style style) {
		this.style = style;
	}

	public void setMapLanguage(MapLocale locale) {
		mapLocale = locale;
	}

	public void matchMapLanguageWithDeviceDefault() {
		setMapLanguage(new MapLocale(Locale.getDefault()));
	}
}
