// Stand-in for the Mapbox localization plugin's MapLocale (its native libmapbox-gl can't load under Robolectric): a language for map labels.
package com.mapbox.mapboxsdk.plugins.localization;

import java.util.Locale;

public class MapLocale {
	public static final MapLocale PORTUGAL = new MapLocale(new Locale("pt", "PT"));

	final Locale locale;

	public MapLocale(Locale locale) {
		this.locale = locale;
	}
}
