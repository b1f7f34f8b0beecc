// Stand-in for the Google Maps SDK's CameraUpdate (play-services-maps is not on Maven Central): a move of the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	LatLng target;
	Float zoom;
	float zoomBy, dx, dy;
}
