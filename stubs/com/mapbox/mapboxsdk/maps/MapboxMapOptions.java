// Stand-in for the Mapbox Maps SDK's MapboxMapOptions (its native libmapbox-gl can't load under Robolectric): start-up options of a MapView (the code sets none).
package com.mapbox.mapboxsdk.maps;

public class MapboxMapOptions {
}
