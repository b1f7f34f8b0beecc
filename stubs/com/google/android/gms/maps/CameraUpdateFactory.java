// Stand-in for the Google Maps SDK's CameraUpdateFactory (play-services-maps is not on Maven Central): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLng(LatLng target) {
		CameraUpdate u = new CameraUpdate();
		u.target = target;
		return u;
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		CameraUpdate u = newLatLng(target);
		u.zoom = zoom;
		return u;
	}

	public static CameraUpdate scrollBy(float x, float y) {
		CameraUpdate u = new CameraUpdate();
		u.dx = x;
		u.dy = y;
		return u;
	}

	public static CameraUpdate zoomIn() {
		CameraUpdate u = new CameraUpdate();
		u.zoomBy = 1;
		return u;
	}

	public static CameraUpdate zoomOut() {
		CameraUpdate u = new CameraUpdate();
		u.zoomBy = -1;
		return u;
	}
}
