// Stand-in for the Google Maps SDK's UiSettings (play-services-maps is not on Maven Central): the map's control switches.
package com.google.android.gms.maps;

public class UiSettings {
	boolean zoomControls, mapToolbar = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbar = enabled;
	}
}
