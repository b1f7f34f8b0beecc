// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of map status, worked out against the current one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	MapStatus status;
	LatLngBounds bounds;
	int[] padding;
	float zoomBy;
	int dx, dy;

	MapStatus apply(MapStatus cur, int width, int height) {
		if (status != null) {
			return status;
		}
		MapStatus.Builder b = new MapStatus.Builder(cur);
		if (bounds != null) {
			double lng = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
			double lat = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
			double w = Math.max(64, width - padding[0] - padding[2]);
			double h = Math.max(64, height - padding[1] - padding[3]);
			double z = Math.min(Math.log(w * 360 / 256 / lng), Math.log(h * 180 / 256 / lat)) / Math.log(2);
			return b.target(bounds.getCenter()).zoom((float) Math.floor(z)).build();
		}
		double degPerPixel = 360 / (256 * Math.pow(2, cur.zoom));
		LatLng t = cur.target;
		return b.target(new LatLng(t.latitude - dy * degPerPixel, t.longitude + dx * degPerPixel)).zoom(cur.zoom + zoomBy).build();
	}
}
