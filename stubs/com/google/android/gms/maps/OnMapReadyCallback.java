// Stand-in for the Google Maps SDK's OnMapReadyCallback (play-services-maps is not on Maven Central).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
